/*
 * Lays out promise items as narrow rows, each with an icon and a title. The constructor picks a
 * width ratio once from the device type, onCreateViewHolder applies it to every new row, and
 * onBindViewHolder fills in the icon and title. Rows carry no click handling.
 */
package com.solrizo.solrizo.adapters.homepages;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.utils.ScreenUtility;

import java.util.List;

import models.home.SolrizoPromise;

public class SolrizoPromiseAdapter extends RecyclerView.Adapter<SolrizoPromiseAdapter.ViewHolder> {

    private List<SolrizoPromise> promises;

    /**
     * 0.2 on tablets, so five rows span the parent's width; 0.25 otherwise, so four do. It is
     * fixed for the life of the adapter.
     */
    private float widthRatio;

    public SolrizoPromiseAdapter(Context context, List<SolrizoPromise> promises) {
        this.promises = promises;
        widthRatio = ScreenUtility.isTablet(context) ? 0.2f : 0.25f;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_solrizo_promise,
                parent, false);
        // A 1200px parent gives 1200 * 0.2 = 240px on a tablet and 1200 * 0.25 = 300px otherwise.
        // The cast drops any fraction.
        view.getLayoutParams().width = (int) (parent.getMeasuredWidth() * widthRatio);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            SolrizoPromise promise = promises.get(position);
            holder.title.setText(promise.getPromiseTitle());
            // The promise supplies a drawable resource id. A failure is printed and leaves the
            // recycled row's earlier content in place.
            holder.icon.setImageResource(promise.getPromiseIcon());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return promises.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView title;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_promise_icon);
            title = view.findViewById(R.id.tv_promise_title);
        }
    }
}
