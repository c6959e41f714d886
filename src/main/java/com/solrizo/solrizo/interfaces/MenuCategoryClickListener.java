/*
 * Click callback for a menu category, carrying the View, parent position, category id and
 * position.
 */
package com.solrizo.solrizo.interfaces;

import android.view.View;

public interface MenuCategoryClickListener {

    void onCategoryClick(View v, int parentPosition, int categoryId, int position);
}
