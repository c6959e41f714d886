/*
 * Click callback for a sub-menu's view-all control, passing the View and position.
 */
package com.solrizo.solrizo.interfaces;

import android.view.View;

public interface SubMenuViewAllClickListener {

    void onSubMenuViewAllClick(View v, int position);
}
