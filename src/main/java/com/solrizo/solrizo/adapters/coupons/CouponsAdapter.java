/*
 * Shows two groups of coupons in one scrolling list, every primary coupon first and then every
 * secondary coupon, using one row layout for both. Only primary rows show the apply button. Taps
 * on that button are the only clicks forwarded, and they carry the position in the combined list.
 */
package com.solrizo.solrizo.adapters.coupons;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.responsemodel.cartpage.CouponsDataNew;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder>
{
    /**
     * Neither list may be null, because getItemCount and binding both read their sizes.
     */
    private List<CouponsDataNew> primaryCoupons, secondaryCoupons;
    private IRecyclerViewItemClickListener itemClickListener;

    public CouponsAdapter(List<CouponsDataNew> primaryCoupons, List<CouponsDataNew> secondaryCoupons)
    {
        this.primaryCoupons = primaryCoupons;
        this.secondaryCoupons = secondaryCoupons;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_item_coupons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        try
        {
            CouponsDataNew couponsData;
            // Positions are split at the primary count. With 3 primary coupons, position 2 is
            // primary index 2 and position 4 is secondary index 1.
            if (position < primaryCoupons.size())
            {
                couponsData = primaryCoupons.get(position);
                holder.applyButton.setVisibility(View.VISIBLE);
            }
            else
            {
                couponsData = secondaryCoupons.get(position - primaryCoupons.size());
                // GONE collapses the button's space. Visibility is set on both branches because a
                // recycled holder may last have shown a coupon from the other group.
                holder.applyButton.setVisibility(View.GONE);
            }

            holder.couponCode.setText(couponsData.getCouponCode());
            holder.messageText.setText(couponsData.getMessage());
            // The savedAmount view shows the coupon's additional message.
            holder.savedAmount.setText(couponsData.getAdditionalMessage());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return (primaryCoupons.size() + secondaryCoupons.size());
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView couponCode, savedAmount, messageText;
        Button applyButton;

        public ViewHolder(View itemView)
        {
            super(itemView);

            couponCode = itemView.findViewById(R.id.tv_coupon_code);
            savedAmount = itemView.findViewById(R.id.tv_saved_amount);
            messageText = itemView.findViewById(R.id.tv_message);
            applyButton = itemView.findViewById(R.id.btn_apply);

            // Only the button listens, not the row, so tapping elsewhere in a row does nothing.
            // Because the button is gone on secondary rows, clicks arrive only for positions below
            // the primary count.
            applyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (itemClickListener == null)
                return;

            // The position is in the combined list, so mapping it back to a coupon needs the same
            // split as onBindViewHolder.
            itemClickListener.onRecyclerViewItemClick(view, this.getAdapterPosition());
        }
    }
}
