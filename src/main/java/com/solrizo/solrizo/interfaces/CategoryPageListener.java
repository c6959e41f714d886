/*
 * Single-method callback signalling that the category page became visible.
 */
package com.solrizo.solrizo.interfaces;

public interface CategoryPageListener {

    void onCategoryPageVisible();
}
