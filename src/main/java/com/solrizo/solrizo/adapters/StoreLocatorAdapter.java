/*
 * Lists stores under a header row at adapter position 0 that holds a spinner of options. Each
 * later row shows a StoreItem's title and address, plus a static map fetched through Volley.
 * Positions are shifted by one: adapter position p shows storeItems[p - 1], and row clicks report
 * getAdapterPosition() - 1. Spinner selections report the spinner index instead. The screen
 * height, read once in the constructor, sizes the map request. The header holder creates the
 * shared spinnerAdapter, so notifySpinnerAdapter works only after the header has been created.
 */
package com.solrizo.solrizo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;

import models.StoreItem;

/**
 * Store Locator Adapter.
 */
public class StoreLocatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private IRecyclerViewItemClickListener itemClickListener;
    private ArrayList<StoreItem> storeItems;
    private ArrayList<String> spinnerItems;
    private ArrayAdapter<String> spinnerAdapter;
    private ImageLoader imageLoader;
    /**
     * Display height in pixels, taken from the default display's metrics.
     */
    private int screenHeight;

    /**
     * Instantiates a new Store locator adapter.
     *
     * @param context      the context
     * @param storeItems   the store items
     * @param spinnerItems the spinner items
     */
    public StoreLocatorAdapter(Context context, ArrayList<StoreItem> storeItems, ArrayList<String> spinnerItems) {
        this.context = context;
        this.storeItems = storeItems;
        this.spinnerItems = spinnerItems;
        // getScreenHeight casts the context to Activity, so a non-Activity context makes the
        // constructor throw a ClassCastException.
        this.screenHeight = getScreenHeight();
        imageLoader = VolleySingleton.getInstance().getImageLoader();
    }

    /**
     * Sets recycler view item click listener.
     *
     * @param listener the listener
     */
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // View types come from getItemViewType: 0 for the header, 1 for a store row.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_item_store_locator, parent, false);
            vh = new HeaderViewHolder(v);

        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_store_locator, parent, false);
            vh = new RowViewHolder(v);
        } else {
            throw new IllegalStateException("Invalid view type");
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Do nothing in case of header item view
        if (holder instanceof HeaderViewHolder) {
            return;
        }
        if (holder instanceof RowViewHolder) {
            try {
                RowViewHolder viewHolder = (RowViewHolder) holder;
                // Minus one because the header takes adapter position 0, so position 1 maps to the
                // first store.
                StoreItem item = storeItems.get(position - 1);
                viewHolder.titleView.setText(item.getTitle());
                viewHolder.addressView.setText(item.getAddress());
                // The item's query is put into both center and markers as it stands. Example: a
                // screenHeight of 1920 gives size=1920x960, since the division is an integer
                // division.
                String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?center=" + item.getQuery() + "&zoom=20&size=" + screenHeight + "x" + screenHeight / 2 + "&markers=color:red|" + item.getQuery() + "&sensor=false";
                // This listener shows no default image (0) and the alert icon on error. The next
                // line then binds the NetworkImageView to the same URL.
                imageLoader.get(mapUrl, ImageLoader.getImageListener(viewHolder.mapImageView, 0, android.R.drawable.ic_dialog_alert));
                viewHolder.mapImageView.setImageUrl(mapUrl, imageLoader);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty store list still shows the header with its spinner.
        return storeItems.size() + 1;
    }

    /**
     * Gets the size(we interested only in height) of the device's screen.
     *
     */
    private int getScreenHeight() {

        // Requires the adapter's context to be an Activity, so that its window manager can be
        // reached.
        Activity activity = ((Activity) context);
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        //Get screen size per physical resolution
        Point screenSize = new Point();
        defaultDisplay.getSize(screenSize);
        int screenLength = screenSize.x;
        int screenHeight = screenSize.y;
        // Second method, get screen size in Pixel density
        DisplayMetrics displaymetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displaymetrics);
        float density = (float) context.getResources().getDisplayMetrics().density;

        int screenHeightInDecisity = displaymetrics.heightPixels;
        int screenWidthInDecisity = displaymetrics.widthPixels;

        // Only the height in pixels from getMetrics is returned.
        return displaymetrics.heightPixels;
    }

    /**
     * Notify spinner adapter.
     */
    public void notifySpinnerAdapter() {
        // spinnerAdapter is null until a HeaderViewHolder has been built, so calling this earlier
        // throws a NullPointerException.
        spinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, and every other position is a store row.
        if (position == 0) return 0;
        else return 1;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        Spinner spinner;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            // Each new header holder replaces the shared spinnerAdapter field, so
            // notifySpinnerAdapter affects the most recently created header's spinner.
            spinnerAdapter = new ArrayAdapter<>(context, R.layout.product_spinner_item, spinnerItems);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);
            spinner.setSelection(0);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    if (itemClickListener != null) {
                        // pos is the index into spinnerItems, not an adapter position.
                        itemClickListener.onRecyclerViewItemClick(view, pos);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    private class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView addressView;
        NetworkImageView mapImageView;
        RelativeLayout contentHolder;

        public RowViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.store_locator_title);
            addressView = (TextView) itemView.findViewById(R.id.address);
            mapImageView = (NetworkImageView) itemView.findViewById(R.id.networkImageView);
            contentHolder = (RelativeLayout) itemView.findViewById(R.id.rl_store_item_content_holder);
            // Only the content holder takes clicks, not the whole row view.
            contentHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // Subtracts the header so the listener gets an index into storeItems. If the
                // holder has no position (NO_POSITION, -1), the reported value is -2.
                itemClickListener.onRecyclerViewItemClick(view, getAdapterPosition() - 1);
            }
        }
    }
}
