/*
 * Callback reporting that the item at a position was checked or unchecked.
 */
package com.solrizo.solrizo.interfaces;

public interface BogoItemToggleListener {

    void onItemToggled(int position, boolean isChecked);
}
