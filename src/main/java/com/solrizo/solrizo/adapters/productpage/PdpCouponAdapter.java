/*
 * Lists coupons from a coupons response. Each row shows the coupon code and a bulleted
 * description. A row's terms button builds an AlertDialog that shows the description and a nested
 * vertical list of that coupon's conditions, rendered by TermsAndConditionAdapter. The row's
 * description and conditions are captured in a listener at bind time and read only when the button
 * is pressed.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrizo.solrizo.R;

import java.util.List;

import models.responsemodel.coupon.CouponDetailsNew;
import models.responsemodel.productdetails.CouponsResponseNew;

public class PdpCouponAdapter extends RecyclerView.Adapter<PdpCouponAdapter.ViewHolder> {

    private Context context;
    private CouponsResponseNew couponsResponse;
    private List<CouponDetailsNew> coupons;

    public PdpCouponAdapter(Context context, CouponsResponseNew couponsResponse) {
        this.context = context;
        this.couponsResponse = couponsResponse;
        // The list reference is captured once here, and getItemCount and binding use only this
        // reference. A null response throws here, at construction.
        this.coupons = couponsResponse.getCouponsDataList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // These locals are final so the anonymous click listener below can capture this row's
            // values.
            final String description = coupons.get(position).getCoupon_description();
            String couponCode = coupons.get(position).getCoupon_code();
            final List conditionsData = coupons.get(position).getConditions();

            holder.couponCodeText.setText(couponCode);
            // Prefixes a bullet character and a space to the description.
            holder.couponMessageText.setText("\u2022 "+ description);

            // A new listener is set on every bind so that a recycled button opens the terms of the
            // row it now shows.
            holder.termsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // AlertDialog.Builder.setView(int) exists from API 21, so earlier versions
                    // inflate the layout and attach the resulting view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        builder.setView(R.layout.bottom_sheet_terms_and_conditions);
                    } else {
                        builder.setView(LayoutInflater.from(context)
                                .inflate(R.layout.bottom_sheet_terms_and_conditions, null));
                    }

                    builder.setCancelable(true);
                    Dialog dialog = builder.create();
                    // The views are looked up after show() because an AlertDialog installs its
                    // content view when it is first shown.
                    dialog.show();

                    TextView name= dialog.findViewById(R.id.tv_offer_details);
                    name.setText(description);
                    RecyclerView termsRecyclerView =
                            dialog.findViewById(R.id.rv_terms_and_conditions);

                    // If the layout has no list view with that id, a toast is shown and the
                    // conditions are not rendered.
                    if(null==termsRecyclerView){
                        Toast.makeText(context,"NULL",Toast.LENGTH_LONG).show();
                    }else{

                        termsRecyclerView.setLayoutManager(
                                new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                        // The raw conditions list is handed over as is, with no type parameter, so
                        // its element type is not checked here.
                        TermsAndConditionAdapter termsAdapter = new TermsAndConditionAdapter(conditionsData);
                        termsRecyclerView.setAdapter(termsAdapter);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView couponCodeText;
        private TextView couponMessageText;
        private Button termsButton;


        public ViewHolder(View itemView) {
            super(itemView);
            couponCodeText  = itemView.findViewById(R.id.tv_coupon_code);
            couponMessageText = itemView.findViewById(R.id.tv_coupon_message);
            termsButton = itemView.findViewById(R.id.bt_terms_and_condition);

        }
    }
}
