/*
 * Callback passing a chosen size id with the sub-product and pm positions it belongs to.
 */
package com.solrizo.solrizo.interfaces;

public interface FbtProductSizeSelectionListener {

    void onSizeSelected(int subProductPosition, int pmPosition, long sizeid);
}
