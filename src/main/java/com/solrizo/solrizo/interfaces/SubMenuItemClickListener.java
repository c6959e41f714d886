/*
 * Click callback for a sub-menu entry, passing the View, position and sub-menu position.
 */
package com.solrizo.solrizo.interfaces;

import android.view.View;

public interface SubMenuItemClickListener {

    void onSubMenuItemClick(View v, int position, int subMenuPosition);
}
