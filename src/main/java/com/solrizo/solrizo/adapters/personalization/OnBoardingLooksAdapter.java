/*
 * Renders "looks" choices as rows with a title, an image from a drawable resource and a check
 * icon. The check icon shows only when the item's selected flag is set. Taps on the image are
 * passed with the row position to an optional listener. Selection state lives in the model
 * objects, so the caller must update the flag and notify the adapter to move the check mark.
 */
package com.solrizo.solrizo.adapters.personalization;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.List;

import models.personalization.OnBoardingLooks;

public class OnBoardingLooksAdapter extends RecyclerView.Adapter<OnBoardingLooksAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. Edits by the caller need a notify call before they are drawn.
     */
    private List<OnBoardingLooks> looks;
    private Context context;
    private IRecyclerViewItemClickListener itemClickListener;

    public OnBoardingLooksAdapter(Context context, List<OnBoardingLooks> looks) {
        this.context = context;
        this.looks   = looks;
    }

    /**
     * Optional. A null listener turns taps into no-ops.
     */
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_onboarding_looks, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            OnBoardingLooks look = looks.get(position);
            holder.titleText.setText(look.getLooksTitle());
            // getLooksImage is used as a drawable resource id, so it must be an R.drawable value
            // and not a URL.
            holder.looksImage.setImageResource(look.getLooksImage());
            // Visibility is set in both branches so a recycled holder does not keep a stale check
            // mark. GONE also gives up the icon's layout space.
            if (look.isSelected()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return looks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView  titleText;
        ImageView looksImage;
        ImageView checkIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText  = itemView.findViewById(R.id.tv_category_title);
            looksImage = itemView.findViewById(R.id.iv_category);
            checkIcon  = itemView.findViewById(R.id.iv_check_icon);
            // Only the image forwards taps. The title and the check icon do not react.
            looksImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener == null) return;
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
