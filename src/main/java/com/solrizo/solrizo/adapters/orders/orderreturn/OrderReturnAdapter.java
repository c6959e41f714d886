/*
 * Binds order line items into selectable return rows. Tapping a row's product area toggles its
 * checkbox and reveals the return options panel. For items with more than one available unit, it
 * also fills a quantity spinner from 1 up to that amount. The host can register three optional
 * callbacks through setters: checked state, chosen reason index and chosen quantity, each reported
 * with the row's adapter position. Every row's reasons spinner is fed from one reasons list given
 * to the constructor. Holders are marked non-recyclable, so a holder's checkbox and spinners are
 * not handed to another row.
 */
package com.solrizo.solrizo.adapters.orders.orderreturn;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrizo.solrizo.R;

import java.util.ArrayList;
import java.util.List;

import models.responsemodel.orderhistory.LineItem;

public class OrderReturnAdapter extends RecyclerView.Adapter<OrderReturnAdapter.ViewHolder> {

    private Context context;
    private List<LineItem> lineItems;
    /**
     * Reason labels shared by every row's reasons spinner; a selection is reported by its index in
     * this list, not by its text.
     */
    private List<String> reasons;
    /**
     * Optional, but while it is null row taps are ignored entirely, including the checkbox toggle
     * (see ViewHolder.onClick).
     */
    private ILineItemStateListener lineItemStateListener;
    private IReasonsSelectionListener reasonsSelectionListener;
    /**
     * Optional; quantity spinner changes are dropped while this is null.
     */
    private IQuantitySelectionListener quantitySelectionListener;

    public OrderReturnAdapter(Context context, List<LineItem> lineItems, List<String> reasons) {
        this.context = context;
        this.lineItems = lineItems;
        this.reasons = reasons;
    }

    public void setLineItemStateListener(ILineItemStateListener lineItemStateListener) {
        this.lineItemStateListener = lineItemStateListener;
    }

    public void setReasonsSelectionListener(IReasonsSelectionListener reasonsSelectionListener) {
        this.reasonsSelectionListener = reasonsSelectionListener;
    }

    public void setQuantitySelectionListener(IQuantitySelectionListener quantitySelectionListener) {
        this.quantitySelectionListener = quantitySelectionListener;
    }

    @Override
    public OrderReturnAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_order_return, parent, false);
        return new OrderReturnAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderReturnAdapter.ViewHolder holder, int position) {
        try {
            final LineItem lineItem = lineItems.get(position);
            holder.productTitle.setText(lineItem.getProductName());

            // A null size hides the size label; otherwise it reads "Size: " followed by the value.
            if (lineItem.getProductSize() == null) {
                holder.productSize.setVisibility(View.GONE);
            } else {
                holder.productSize.setVisibility(View.VISIBLE);
                String size = "Size: " + lineItem.getProductSize();
                holder.productSize.setText(size);
            }

            String qty = "Qty: " + lineItem.getAvailableQuantity();
            holder.productQuantity.setText(qty);
            holder.productPrice.setText(lineItem.getPrice());
            // An empty image URL is turned into null, so Picasso makes no request and just shows
            // the skeleton placeholder.
            Picasso.with(context)
                    .load(TextUtils.isEmpty(lineItem.getImageUrl()) ? null : lineItem.getImageUrl())
                    .placeholder(R.drawable.skeleton_image_big)
                    .into(holder.productImage);

            // Panel visibility follows the checkbox already held by this holder; since holders are
            // not recycled, that state comes from taps on this same row.
            if (holder.lineItemCheckBox.isChecked()) {
                holder.exchangeOptionsHolder.setVisibility(View.VISIBLE);
            } else {
                holder.exchangeOptionsHolder.setVisibility(View.GONE);
            }

            // The last row never shows the collapsed-state divider; onCheckedChanged keeps this by
            // checking isLastItem before showing it again.
            if (position == lineItems.size() - 1) {
                holder.collapsedBottomBorder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    public interface ILineItemStateListener {
        void onLineItemStateChange(View view, int adapterPosition, boolean isChecked);
    }

    public interface IReasonsSelectionListener {
        void onReasonsSelected(View view, int reasonsPosition, int adapterPosition);
    }

    public interface IQuantitySelectionListener {
        void onQuantitySelected(View view, int quantity, int adapterPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        CheckBox lineItemCheckBox;
        TextView productTitle;
        TextView productSize;
        TextView productQuantity;
        TextView productPrice;
        ImageView productImage;
        LinearLayout exchangeOptionsHolder;
        TextView quantityToReturn;
        View bottomBorder;
        View collapsedBottomBorder;
        RelativeLayout productInfoHolder;

        Spinner reasonsSpinner;
        ArrayAdapter<String> reasonsAdapter;
        Spinner quantitySpinner;
        ArrayAdapter<Integer> quantityAdapter;
        private final List<Integer> quantityOptions = new ArrayList<>();


        public ViewHolder(View itemView) {
            super(itemView);
            // Keeps RecyclerView from reusing this holder for other positions, so the checkbox
            // state and quantity list built here stay tied to one row.
            setIsRecyclable(false);
            lineItemCheckBox = (CheckBox) itemView.findViewById(R.id.cb_line_item);
            productTitle = (TextView) itemView.findViewById(R.id.tv_product_title);
            productSize = (TextView) itemView.findViewById(R.id.tv_size);
            productQuantity = (TextView) itemView.findViewById(R.id.tv_qty);
            productPrice = (TextView) itemView.findViewById(R.id.tv_price);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product);
            exchangeOptionsHolder = (LinearLayout) itemView.findViewById(R.id.ll_exchange_options_holder);
            quantityToReturn = (TextView) itemView.findViewById(R.id.tv_quantity_to_return);
            bottomBorder = itemView.findViewById(R.id.bottom_border);
            collapsedBottomBorder = itemView.findViewById(R.id.collapsed_state_bottom_border);
            productInfoHolder = (RelativeLayout) itemView.findViewById(R.id.rl_product_info_holder);
            // Taps go to the product info area rather than the checkbox directly; onClick toggles
            // the checkbox, which in turn fires the onCheckedChanged listener registered next.
            productInfoHolder.setOnClickListener(this);
            lineItemCheckBox.setOnCheckedChangeListener(this);

            // Return reasons spinner set up
            reasonsSpinner = (Spinner) itemView.findViewById(R.id.spinner_reasons);

            // Every row's reasons spinner is built over the same reasons list, so the index i in
            // the callback below always indexes that list.
            reasonsAdapter = new ArrayAdapter<>(context, R.layout.row_item_select_reason, reasons);

            reasonsSpinner.setAdapter(reasonsAdapter);

            reasonsAdapter.setDropDownViewResource(R.layout.row_item_select_return_reason);

            reasonsSpinner.setSelection(0);

            reasonsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if (reasonsSelectionListener != null) {
                        // Passes the reason index, not its text; the host resolves it against the
                        // reasons list it gave the constructor.
                        reasonsSelectionListener.onReasonsSelected(view, i, getAdapterPosition());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            quantitySpinner = (Spinner) itemView.findViewById(R.id.spinner_quantity);

            // Built over quantityOptions, which starts empty and is refilled in place by
            // populateQuantityOptions each time a row with more than one available unit is
            // expanded.
            quantityAdapter = new ArrayAdapter<>(context, R.layout.row_item_select_reason, quantityOptions);

            quantitySpinner.setAdapter(quantityAdapter);

            quantityAdapter.setDropDownViewResource(R.layout.row_item_select_return_reason);

            quantitySpinner.setSelection(0);

            quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if (quantitySelectionListener != null) {
                        // Maps the spinner index to the quantity it shows: index 0 is quantity 1,
                        // index 2 is quantity 3.
                        quantitySelectionListener.onQuantitySelected(view, quantityOptions.get(i), getAdapterPosition());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        /**
         * Fills the quantity choices with 1 up to this row's available quantity: 3 gives [1, 2,
         * 3], and 0 or less gives an empty list. The list is cleared and refilled rather than
         * replaced because quantityAdapter was built over this same list object.
         * notifyDataSetChanged then refreshes the spinner.
         */
        private void populateQuantityOptions() {

            try {

                final List<Integer> options = new ArrayList<>();
                quantityOptions.clear();
                final int availableQty = lineItems.get(getAdapterPosition()).getAvailableQuantity();
                int count = 0;

                while (count < availableQty) {
                    count++;
                    options.add(count);
                }

                quantityOptions.addAll(options);

                quantityAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {

            // With no state listener the tap does nothing at all: the checkbox is not toggled and
            // no panel opens or closes.
            if (lineItemStateListener == null) {
                return;
            }

            if (view.getId() == R.id.rl_product_info_holder) {

                if (lineItemCheckBox.isChecked()) {
                    // setChecked triggers onCheckedChanged, which collapses the options panel
                    // before the host is told.
                    lineItemCheckBox.setChecked(false);
                    lineItemStateListener.onLineItemStateChange(view, getAdapterPosition(), false);
                } else {
                    lineItemCheckBox.setChecked(true);
                    lineItemStateListener.onLineItemStateChange(view, getAdapterPosition(), true);

                    // Set up the quantity spinner
                    if (lineItems.get(getAdapterPosition()).getAvailableQuantity() <= 1) {
                        // A single unit, or none, leaves nothing to choose, so the quantity label
                        // and spinner are hidden. Above one unit, the options are rebuilt on every
                        // expand.
                        quantityToReturn.setVisibility(View.GONE);
                        quantitySpinner.setVisibility(View.GONE);
                        quantityToReturn.setVisibility(View.GONE);
                    } else {
                        populateQuantityOptions();
                        quantityToReturn.setVisibility(View.VISIBLE);
                        quantitySpinner.setVisibility(View.VISIBLE);
                        quantityToReturn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Expanding hides the collapsed-state divider; collapsing restores it except on the
            // last row, matching what onBindViewHolder does.
            if (isChecked) {
                exchangeOptionsHolder.setVisibility(View.VISIBLE);
                collapsedBottomBorder.setVisibility(View.GONE);
            } else {
                exchangeOptionsHolder.setVisibility(View.GONE);

                if (!isLastItem()) {
                    collapsedBottomBorder.setVisibility(View.VISIBLE);
                }
            }
        }

        private boolean isLastItem() {
            // Compares the live adapter position with the final index; with 4 items, only position
            // 3 counts as last.
            if (getAdapterPosition() == lineItems.size() - 1) {
                return true;
            } else {
                return false;
            }
        }

    }
}
