/*
 * Click callback for a list item, passing the clicked View and its position.
 */
package com.solrizo.solrizo.interfaces;

import android.view.View;

public interface IRecyclerViewItemClickListener {
    void onRecyclerViewItemClick(View v, int position);
}
