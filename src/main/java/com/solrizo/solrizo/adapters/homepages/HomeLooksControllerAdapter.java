/*
 * Shows looks, each with a title and an image from a drawable resource id rather than a URL. Each
 * item's width is a fixed share of the parent's measured width, chosen once by device type. A
 * click anywhere on an item goes to the optional listener with its adapter position.
 */
package com.solrizo.solrizo.adapters.homepages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.ScreenUtility;

import java.util.List;

import models.personalization.OnBoardingLooks;

public class HomeLooksControllerAdapter extends RecyclerView.Adapter<HomeLooksControllerAdapter.ViewHolder> {

    private List<OnBoardingLooks> looks;
    private float widthPercent;

    private IRecyclerViewItemClickListener itemClickListener;

    public HomeLooksControllerAdapter(Context context, List<OnBoardingLooks> looks){
        this.looks = looks;
        // Tablets give each item a third of the parent width and other devices 40%. For example, a
        // 1000 px parent gives 330 or 400 px.
        widthPercent = ScreenUtility.isTablet(context)?0.33f:0.40f;
    }

    public void setRecyclerViewItemClickListener(final IRecyclerViewItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_home_looks_controller, parent, false);
        // The cast truncates the product. The parent must already be measured when holders are
        // created.
        view.getLayoutParams().width = (int) (parent.getMeasuredWidth() * widthPercent);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            OnBoardingLooks look = looks.get(position);
            holder.looksTitle.setText(look.getLooksTitle());
            // getLooksImage is passed to setImageResource, so it is a drawable resource id. This
            // loads directly from resources, without Picasso or a placeholder.
            holder.looksImage.setImageResource(look.getLooksImage());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return looks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView looksImage;
        TextView looksTitle;

        public ViewHolder(View v) {
            super(v);

            looksImage = (ImageView) v.findViewById(R.id.iv_looks);
            looksTitle = (TextView) v.findViewById(R.id.tv_looks_title);

            // The listener is set on the item's root view, so the whole card is the click target.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener == null) return;
            itemClickListener.onRecyclerViewItemClick(v, getAdapterPosition());
        }
    }
}
