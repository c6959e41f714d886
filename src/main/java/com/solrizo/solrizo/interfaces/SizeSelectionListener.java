/*
 * Callback reporting the id of the size the user selected.
 */
package com.solrizo.solrizo.interfaces;

public interface SizeSelectionListener {

    void onSizeSelected(long sizeId);
}
