/*
 * Shows a list of wallets with icon and name, keeping at most one marked as selected. The selected
 * wallet's icon gets an orange rounded border while the others get the default stroke. A row click
 * moves the selection and then reports the clicked position to the registered item click listener.
 */
package com.solrizo.solrizo.adapters.payments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.Wallets;

public class WalletsAdapter extends RecyclerView.Adapter<WalletsAdapter.ViewHolder> {

    private List<Wallets> wallets;
    /**
     * -1 means nothing is selected yet, so no row gets the selected style until the first click.
     */
    private int selectedPosition = -1;
    private IRecyclerViewItemClickListener itemClickListener;

    public WalletsAdapter(List<Wallets> wallets) {
        this.wallets = wallets;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Redraws the previously selected row and then the new one, so onBindViewHolder restyles both
     * from selectedPosition. Moving from 2 to 5 rebinds rows 2 and 5 only.
     */
    private void updateSelection(int adapterPosition) {

        try {
            notifyItemChanged(selectedPosition);
            selectedPosition = adapterPosition;
            notifyItemChanged(selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public WalletsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_wallets, parent, false);
        return new WalletsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            final Wallets wallet = wallets.get(position);
            holder.walletName.setText(wallet.getWalletName());
            holder.walletIcon.setImageResource(wallet.getWalletIcon());
            // The style is set on every bind in both states because recycled holders may still
            // carry the selected border from another row.
            applySelectionStyle(holder, selectedPosition == position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applySelectionStyle(ViewHolder holder, boolean isSelected) {

        try {
            holder.walletIcon.setBackgroundResource(isSelected ? R.drawable.rectangle_rounded_border_orange : R.drawable.rectangle_rounded_stroke_solrizo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return wallets.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView walletName;
        ImageView walletIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            walletName = (TextView) itemView.findViewById(R.id.tv_wallet_name);
            walletIcon = (ImageView) itemView.findViewById(R.id.iv_wallet_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener, a click neither changes the selection nor reports anything.
            if (itemClickListener == null) {
                return;
            }
            updateSelection(getAdapterPosition());
            itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
        }
    }

}
