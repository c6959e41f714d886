/*
 * Click callback for a menu item, passing the clicked View and its position.
 */
package com.solrizo.solrizo.interfaces;

import android.view.View;

public interface MenuItemClickListener {
    void onMenuItemClick(View v, int position);
}
