/*
 * Shows a list of strings as tappable rows and reports each tap on a row's content holder to an
 * optional IRecyclerViewItemClickListener, along with the row's adapter position. The listener can
 * be set or replaced at any time, because each click reads the adapter's field when it happens
 * rather than when the row was bound.
 */
package com.solrizo.solrizo.adapters.users;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.ArrayList;

public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.ViewHolder> {

    private ArrayList<String> items;
    /**
     * Null until setRecyclerViewItemClickListener is called; taps are ignored while it is null.
     */
    private IRecyclerViewItemClickListener listener;

    public MyAccountAdapter(ArrayList<String> items) {
        this.items = items;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_my_account_child,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String title = items.get(position);
        holder.labelView.setText(title);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static inner class so that onClick can reach the adapter's listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView labelView;
        RelativeLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_child_item_label);
            contentHolder = itemView.findViewById(R.id.rl_child_content_holder);
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's position at click time, which can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.onRecyclerViewItemClick(v, getAdapterPosition());
            }
        }
    }
}
