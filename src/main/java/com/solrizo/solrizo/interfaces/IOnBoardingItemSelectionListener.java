/*
 * Callback reporting a selected position together with its mother category string.
 */
package com.solrizo.solrizo.interfaces;

public interface IOnBoardingItemSelectionListener {

    void onItemSelection(String motherCategory, int position);
}
