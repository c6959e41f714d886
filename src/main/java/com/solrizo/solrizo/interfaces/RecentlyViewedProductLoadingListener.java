/*
 * Callback delivering the loaded list of recently viewed ProductDetails.
 */
package com.solrizo.solrizo.interfaces;

import java.util.List;

import models.responsemodel.productdetails.ProductDetails;

public interface RecentlyViewedProductLoadingListener {

    void onProductsLoaded(List<ProductDetails> recentlyViewedProducts);
}
