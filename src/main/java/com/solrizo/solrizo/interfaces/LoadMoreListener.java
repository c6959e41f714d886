/*
 * Single-method callback fired when more items should be loaded.
 */
package com.solrizo.solrizo.interfaces;

public interface LoadMoreListener {
    void onLoadMore();
}
