/*
 * Lists apps that can take a share as rows of icon and label, built from ResolveInfo entries the
 * caller resolved. The PackageManager is fetched once at construction and used on each bind to
 * load the entry's icon and label. A tap on a row sends its adapter position to the listener,
 * which can map it back to the same ResolveInfo list.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    private List<ResolveInfo> resolveInfos;
    private IRecyclerViewItemClickListener clickListener;
    /**
     * Kept instead of the context because loadIcon and loadLabel need it on every bind.
     */
    private PackageManager packageManager;

    public ShareAdapter(Context context, List<ResolveInfo> resolveInfos) {
        this.resolveInfos = resolveInfos;
        this.packageManager = context.getPackageManager();
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_share, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The icon and label are loaded again each time a row is bound. Any exception is printed
        // and swallowed, leaving the row with the previous app's icon and label.
        try {
            ResolveInfo resolveInfo = resolveInfos.get(i);
            viewHolder.logoView.setImageDrawable(resolveInfo.loadIcon(packageManager));
            viewHolder.labelView.setText(resolveInfo.loadLabel(packageManager));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return resolveInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView logoView;
        TextView labelView;

        public ViewHolder(View view) {
            super(view);
            logoView = (ImageView) view.findViewById(R.id.iv_app_logo);
            labelView = (TextView) view.findViewById(R.id.tv_app_label);

            // The whole row view takes the click.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener == null) {
                return;
            }
            // The position is read at tap time and can be -1 during a pending update.
            clickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
