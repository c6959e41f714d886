/*
 * Click callback for a menu category's view-all control, with its position and menu id.
 */
package com.solrizo.solrizo.interfaces;

import android.view.View;

public interface MenuCategoryViewAllClickListener {

    void onMenuCategoryViewAllClick(View v, int position, int menuId);
}
