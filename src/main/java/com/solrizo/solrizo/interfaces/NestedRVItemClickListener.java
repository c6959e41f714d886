/*
 * Click callback for an item in a nested list, identified by its parent position and inner
 * position.
 */
package com.solrizo.solrizo.interfaces;

import android.view.View;

public interface NestedRVItemClickListener {

    void onItemClick(View v, int parentPosition, int position);
}
