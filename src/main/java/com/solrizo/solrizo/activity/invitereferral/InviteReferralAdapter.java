/*
 * Feeds the referral steps into the list, one row per step, with the step's message text and an
 * image that Picasso loads from the step's image value. Every row is sized to an equal share of
 * the list's height, so all steps fill the list together without scrolling.
 */
package com.solrizo.solrizo.activity.invitereferral;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;

import java.util.ArrayList;

import models.responsemodel.referal.Referalstep;

public class InviteReferralAdapter extends RecyclerView.Adapter<InviteReferralAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Referalstep> steps;

    public InviteReferralAdapter(Context context, ArrayList<Referalstep> steps) {
        this.context = context;
        this.steps = steps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invite_referral_instruction_item, parent, false);
        // Example: a 900-pixel list with 3 steps gives each row 300 pixels. With no steps,
        // getItemCount is 0, so no holder is created and this division never runs.
        itemView.getLayoutParams().height = parent.getHeight() / steps.size();
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            Referalstep referalstep = steps.get(position);
            holder.instructionText.setText(referalstep.getMsg());
            // Picasso loads the image asynchronously; errors while binding a row are logged and
            // the row is left partly filled.
            Picasso.with(context).load(referalstep.getImage()).into(holder.instructionImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    /**
     * Looks up the image and text views once per row, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView instructionImage;
        TextView instructionText;

        public ViewHolder(View itemView) {
            super(itemView);
            instructionImage = (ImageView) itemView.findViewById(R.id.iv_instruction_image);
            instructionText = (TextView) itemView.findViewById(R.id.tv_instruction_text);
        }
    }
}
