/*
 * Builds rows for picking order line items to replace. Each row shows product details and a
 * checkbox; checking it expands a panel with spinners for the reason, the quantity to replace and
 * another size. Tapping the product area toggles the checkbox, reports the new state, and on
 * checking fills the size and quantity spinners from the item's stock data. Spinner picks go out
 * through four optional listeners with the row's adapter position, and refund taps go to the
 * general item click listener. Items with nothing on hand are locked into a refund-only state.
 */
package com.solrizo.solrizo.adapters.orders.orderreplacement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

import models.responsemodel.listingpage.Stocksize;
import models.responsemodel.orderhistory.LineItem;

public class OrderReplaceAdapter extends RecyclerView.Adapter<OrderReplaceAdapter.ViewHolder> {
    private Context context;
    private List<LineItem> lineItems;
    /**
     * Every row's reasons spinner wraps this same list, so changing it affects all rows.
     */
    private List<String> reasons;
    /**
     * All listeners below are optional; while one is null, its events are dropped.
     */
    private IRecyclerViewItemClickListener recyclerViewItemClickListener;
    private ILineItemStateListener lineItemStateListener;
    private IReasonsSelectionListener reasonsSelectionListener;
    private ISizeSelectionListener sizeSelectionListener;
    private IQuantitySelectionListener quantitySelectionListener;

    public OrderReplaceAdapter(Context context, List<LineItem> lineItems, List<String> reasons) {
        this.context = context;
        this.lineItems = lineItems;
        this.reasons = reasons;
    }

    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener listener) {
        recyclerViewItemClickListener = listener;
    }

    public void setLineItemStateListener(ILineItemStateListener listener) {
        this.lineItemStateListener = listener;
    }

    public void setReasonsSelectionListener(IReasonsSelectionListener listener) {
        this.reasonsSelectionListener = listener;
    }

    public void setQuantitySelectionListener(IQuantitySelectionListener quantitySelectionListener) {
        this.quantitySelectionListener = quantitySelectionListener;
    }

    public void setSizeSelectionListener(ISizeSelectionListener sizeSelectionListener) {
        this.sizeSelectionListener = sizeSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_order_exchange, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            LineItem lineItem = lineItems.get(position);
            holder.productTitle.setText(lineItem.getProductName());
            if(lineItem.getProductSize() == null) {
                holder.size.setVisibility(View.GONE);
            } else {
                holder.size.setVisibility(View.VISIBLE);
                // The "Size: " and "Qty: " prefixes are added here in code, not in the layout.
                String sizeLabel = "Size: " + lineItem.getProductSize();
                holder.size.setText(sizeLabel);
            }
            String quantityLabel = "Qty: " + lineItem.getAvailableQuantity();
            holder.quantity.setText(quantityLabel);
            holder.price.setText(lineItem.getPrice());

            // Image loading has its own try so that a rejected URL, such as an empty string, which
            // Picasso refuses, does not skip the stock checks below.
            try {
                Picasso.with(context).
                        load(lineItem.getImageUrl()).
                        placeholder(R.drawable.skeleton_image_big).
                        into(holder.productImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Holders are never recycled, so a holder bound again keeps its own checkbox state,
            // and the panel follows it.
            if(holder.lineItemCheckBox.isChecked()) {
                holder.exchangeOptionsHolder.setVisibility(View.VISIBLE);
            } else {
                holder.exchangeOptionsHolder.setVisibility(View.GONE);
            }

            // The last row hides its collapsed divider; onCheckedChanged keeps it hidden through
            // isLastItem.
            if(position == lineItems.size() - 1) {
                holder.collapsedBottomBorder.setVisibility(View.GONE);
            }

            // Nothing on hand means no exchange is possible, so the row switches to refund-only.
            // Unchecking fires onCheckedChanged if the box was checked, and disabling the product
            // area stops its clicks from reaching onClick, so the row cannot be expanded again.
            if(lineItem.getCountOnHand() == 0) {
                holder.exchangeOptionsHolder.setVisibility(View.GONE);
                holder.outOfStockMessage.setVisibility(View.VISIBLE);
                holder.requestRefundButton.setVisibility(View.VISIBLE);
                holder.lineItemCheckBox.setChecked(false);
                holder.lineItemCheckBox.setEnabled(false);
                holder.productInfoHolder.setEnabled(false);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    public interface IReasonsSelectionListener {
        /**
         * position is the index into the reasons list, and adapterPosition is the row.
         */
        void onReasonsSelected(View view, int position, int adapterPosition);
    }

    public interface  ILineItemStateListener {
        void onLineItemStateChange(View view, int position, boolean isChecked);
    }

    public interface IQuantitySelectionListener {
        /**
         * position here carries the chosen quantity value, not the spinner index.
         */
        void onQuantitySelected(View view, int position, int adapterPosition);
    }

    public interface ISizeSelectionListener {
        /**
         * variant_id is taken at the same index as position in the size spinner.
         */
        void onSizeSelected(View view, int position, String variant_id, int adapterPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        CheckBox lineItemCheckBox;
        TextView productTitle;
        TextView size;
        TextView quantity;
        TextView price;
        ImageView productImage;
        LinearLayout exchangeOptionsHolder;
        TextView quantityToReplace;
        TextView proceedToRefund;
        TextView notFindingSizeMessage;
        TextView selectAnotherSizeLabel;
        TextView outOfStockMessage;
        Button requestRefundButton;
        View bottomBorder;
        View collapsedBottomBorder;
        RelativeLayout productInfoHolder;

        Spinner reasonsSpinner;
        ArrayAdapter<String> reasonsAdapter;

        Spinner quantitySpinner;
        ArrayAdapter<Integer> quantityAdapter;
        /**
         * The same list instance backs quantityAdapter, so loadQuantityOptions refills it in place
         * rather than replacing it.
         */
        private final List<Integer> quantityOptions = new ArrayList<>();

        Spinner sizeSpinner;
        ArrayAdapter<String> sizeAdapter;
        /**
         * sizeOptions and sizeVariantIds are filled in step, so index i in one matches index i in
         * the other.
         */
        private List<String> sizeOptions = new ArrayList<>();
        private List<String> sizeVariantIds = new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);
            // Turning off recycling keeps each row's checkbox, expanded panel and spinner contents
            // from being reused for another item, at the cost of one holder per row.
            setIsRecyclable(false);
            lineItemCheckBox = (CheckBox)itemView.findViewById(R.id.cb_line_item);
            productTitle = (TextView)itemView.findViewById(R.id.tv_product_title);
            size = (TextView)itemView.findViewById(R.id.tv_size);
            quantity = (TextView)itemView.findViewById(R.id.tv_qty);
            price = (TextView)itemView.findViewById(R.id.tv_price);
            productImage = (ImageView)itemView.findViewById(R.id.iv_product);
            exchangeOptionsHolder = (LinearLayout)itemView.findViewById(R.id.ll_exchange_options_holder);
            quantityToReplace = (TextView)itemView.findViewById(R.id.tv_quantity_to_replace);
            proceedToRefund = (TextView)itemView.findViewById(R.id.tv_proceed_to_refund_action);
            notFindingSizeMessage = (TextView)itemView.findViewById(R.id.tv_not_finding_size_message);
            selectAnotherSizeLabel = (TextView)itemView.findViewById(R.id.tv_select_another_size_label);
            outOfStockMessage = (TextView)itemView.findViewById(R.id.tv_oos_message);
            requestRefundButton = (Button)itemView.findViewById(R.id.btn_request_refund);
            bottomBorder = itemView.findViewById(R.id.bottom_border);
            collapsedBottomBorder = itemView.findViewById(R.id.collapsed_state_bottom_border);
            productInfoHolder = (RelativeLayout)itemView.findViewById(R.id.rl_product_info_holder);

            productInfoHolder.setOnClickListener(this);
            proceedToRefund.setOnClickListener(this);
            requestRefundButton.setOnClickListener(this);
            lineItemCheckBox.setOnCheckedChangeListener(this);

            reasonsSpinner = (Spinner)itemView.findViewById(R.id.spinner_reasons);
            reasonsAdapter = new ArrayAdapter<String>(context, R.layout.row_item_select_reason, reasons);
            reasonsSpinner.setAdapter(reasonsAdapter);
            reasonsAdapter.setDropDownViewResource(R.layout.row_item_select_return_reason);
            // Spinner reports its initial selection once laid out with items, so listeners may get
            // index 0 without a user choice.
            reasonsSpinner.setSelection(0);
            reasonsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if(reasonsSelectionListener != null) {
                        reasonsSelectionListener.onReasonsSelected(view, position, getAdapterPosition());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            quantitySpinner = (Spinner)itemView.findViewById(R.id.spinner_quantity);
            quantityAdapter = new ArrayAdapter<Integer>(context, R.layout.row_item_select_reason, quantityOptions);
            quantitySpinner.setAdapter(quantityAdapter);
            quantityAdapter.setDropDownViewResource(R.layout.row_item_select_return_reason);
            quantitySpinner.setSelection(0);
            quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if(quantitySelectionListener != null) {
                        // The index is mapped to a quantity value; with options [1, 2, 3], picking
                        // index 2 reports 3.
                        quantitySelectionListener.onQuantitySelected(view, quantityOptions.get(position), getAdapterPosition());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            sizeSpinner = (Spinner)itemView.findViewById(R.id.spinner_size);
            sizeAdapter = new ArrayAdapter<String>(context, R.layout.row_item_select_reason, sizeOptions);
            sizeSpinner.setAdapter(sizeAdapter);
            sizeAdapter.setDropDownViewResource(R.layout.row_item_select_return_reason);
            sizeSpinner.setSelection(0);
            sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if(sizeSelectionListener != null) {
                        // The variant id is looked up at the same index as the size shown, relying
                        // on the two lists staying parallel.
                        sizeSelectionListener.onSizeSelected(view, position, sizeVariantIds.get(position), getAdapterPosition());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Only the matched phrase is styled: "Click here" gets orange and an underline, while
            // "out of stock" gets orange only.
            styleText(proceedToRefund, "Click here to proceed for Refund", "Click here", context.getResources().getColor(R.color.color_orange), true);
            styleText(outOfStockMessage, "! This product is currently out of stock", "out of stock", context.getResources().getColor(R.color.color_orange), false);
        }

        private void styleText(TextView view, String text, String textToColor, int color, boolean applyUnderline) {
            try {
                view.setText(text, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable)view.getText();
                // indexOf finds where the phrase starts; "Click here" starts at 0 and spans 0 to
                // 10. If the phrase is missing, start is -1, setSpan throws, and the catch leaves
                // the text unstyled.
                int start = text.indexOf(textToColor);
                spannable.setSpan(new ForegroundColorSpan(color), start, start + textToColor.length(), 0);
                if(applyUnderline) {
                    spannable.setSpan(new UnderlineSpan(), start, start + textToColor.length(), 0);
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Offers quantities from 1 up to the smaller of available quantity and count on hand;
         * available 3 with 2 on hand gives [1, 2], and a limit of 0 or less gives an empty list.
         * Any failure, such as an invalid adapter position, is printed.
         */
        private void loadQuantityOptions() {
            try {
                List<Integer> quantityList = new ArrayList<>();
                quantityOptions.clear();
                LineItem lineItem = lineItems.get(getAdapterPosition());
                int maxQuantity = lineItem.getAvailableQuantity();
                if(lineItem.getCountOnHand() < maxQuantity) {
                    maxQuantity = lineItem.getCountOnHand();
                }
                // The new values are built in a local list first and then copied into the shared
                // list that the adapter wraps.
                for(int i = 0; i < maxQuantity; i++) {
                    quantityList.add(i + 1);
                }
                quantityOptions.addAll(quantityList);
                quantityAdapter.notifyDataSetChanged();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Keeps only stock sizes with at least one unit and records each size's variant id at the
         * same index. For S with qty 0, M with 2 and L with 1, the spinner shows M and L, and the
         * ids are M's and L's.
         */
        private void loadSizeOptions() {
            try {
                List<String> sizeList = new ArrayList<>();
                List<String> variantIdList = new ArrayList<>();
                // Both lists are cleared before refilling so that repeated expansions do not pile
                // up duplicate entries.
                sizeOptions.clear();
                sizeVariantIds.clear();
                LineItem lineItem = lineItems.get(getAdapterPosition());
                for(Stocksize stocksize: lineItem.getStockSizes()) {
                    if(stocksize.getQty() >= 1) {
                        sizeList.add(stocksize.getSize());
                        variantIdList.add(stocksize.getVariant_idString());
                    }
                }
                sizeVariantIds.addAll(variantIdList);
                sizeOptions.addAll(sizeList);
                sizeAdapter.notifyDataSetChanged();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            // Tapping the product area is the only path that notifies lineItemStateListener and
            // loads the spinners. Toggling the checkbox itself runs only onCheckedChanged. Nothing
            // here happens while lineItemStateListener is null.
            switch (view.getId()) {
                case R.id.rl_product_info_holder:
                    if(lineItemStateListener != null) {
                        if(lineItemCheckBox.isChecked()) {
                            // setChecked fires onCheckedChanged, which handles the panel and the
                            // borders, before the listener hears the new state. Collapsing returns
                            // early and leaves the spinner contents as they were.
                            lineItemCheckBox.setChecked(false);
                            lineItemStateListener.onLineItemStateChange(view, getAdapterPosition(), false);
                            return;
                        } else {
                            lineItemCheckBox.setChecked(true);
                            lineItemStateListener.onLineItemStateChange(view, getAdapterPosition(), true);
                        }

                        // The size picker, its hint and the refund link appear only when the item
                        // has a size; otherwise none of them is shown.
                        if(lineItems.get(getAdapterPosition()).getProductSize() == null) {
                            selectAnotherSizeLabel.setVisibility(View.GONE);
                            sizeSpinner.setVisibility(View.GONE);
                            notFindingSizeMessage.setVisibility(View.GONE);
                            proceedToRefund.setVisibility(View.GONE);
                        } else {
                            loadSizeOptions();
                            selectAnotherSizeLabel.setVisibility(View.VISIBLE);
                            sizeSpinner.setVisibility(View.VISIBLE);
                            notFindingSizeMessage.setVisibility(View.VISIBLE);
                            proceedToRefund.setVisibility(View.VISIBLE);
                        }

                        // The quantity picker appears only when more than one unit is available,
                        // since a single unit leaves no choice.
                        if(lineItems.get(getAdapterPosition()).getAvailableQuantity() <= 1) {
                            quantitySpinner.setVisibility(View.GONE);
                            quantityToReplace.setVisibility(View.GONE);
                        } else {
                            loadQuantityOptions();
                            quantityToReplace.setVisibility(View.VISIBLE);
                            quantitySpinner.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Both refund entry points go to the general listener, which tells them apart by
                // the view's id.
                case R.id.tv_proceed_to_refund_action:
                case R.id.btn_request_refund:
                    if(recyclerViewItemClickListener != null) {
                        recyclerViewItemClickListener.onRecyclerViewItemClick(view, getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
            if(state) {
                exchangeOptionsHolder.setVisibility(View.VISIBLE);
                collapsedBottomBorder.setVisibility(View.GONE);
            } else {
                exchangeOptionsHolder.setVisibility(View.GONE);
                if(!isLastItem()) {
                    collapsedBottomBorder.setVisibility(View.VISIBLE);
                }
            }
        }

        private boolean isLastItem() {
            // The result depends on the current adapter position, so it is false while the
            // position is NO_POSITION.
            return getAdapterPosition() == lineItems.size() - 1;
        }

    }
}
