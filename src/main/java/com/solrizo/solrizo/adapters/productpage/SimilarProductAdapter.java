/*
 * Shows groups of related products, each with a title and its own horizontal list of product
 * tiles. Every outer bind builds a new horizontal LinearLayoutManager and a new
 * RashiProductAdapter for that group's products. It passes along the shared listener and the
 * selected product name, so tile taps go from the inner adapter straight to the listener.
 */
package com.solrizo.solrizo.adapters.productpage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrizo.solrizo.R;

import java.util.List;

import models.responsemodel.productdetails.SimilarProducts;

public class SimilarProductAdapter extends RecyclerView.Adapter<SimilarProductAdapter.SimilarProductViewHolder> {

    private Context context;
    private List<SimilarProducts> similarProducts;
    /**
     * This adapter never calls the listener itself; it hands it to each inner adapter.
     */
    private RashiProductAdapter.RashiProductListener listener;
    /**
     * Passed to every inner adapter, so the selected product is highlighted in each group where
     * its name appears.
     */
    private String selectedProductName;

    public SimilarProductAdapter(Context context, List<SimilarProducts> similarProducts,
                                 RashiProductAdapter.RashiProductListener listener, String name) {
        this.context = context;
        this.similarProducts = similarProducts;
        this.listener = listener;
        this.selectedProductName = name;
    }

    @NonNull
    @Override
    public SimilarProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.similar_product, viewGroup, false);
        return new SimilarProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SimilarProductViewHolder viewHolder, int i) {
        viewHolder.titleView.setText(similarProducts.get(i).getTitle());
        // A new manager and adapter on each bind replace any left on a recycled holder, so the
        // inner list always shows this group's products.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        viewHolder.productsRecyclerView.setLayoutManager(linearLayoutManager);
        // The position the listener receives is the tile's index within this group, not the
        // group's position in the outer list.
        RashiProductAdapter adapter = new RashiProductAdapter(context, similarProducts.get(i).getProducts(),
                listener, selectedProductName);
        viewHolder.productsRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return similarProducts.size();
    }

    class SimilarProductViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView productsRecyclerView;

        public SimilarProductViewHolder(@NonNull View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_sim_title);
            productsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_rashi_products);
        }
    }
}
