/*
 * Callback reporting a chosen shipping country by name, code and list position.
 */
package com.solrizo.solrizo.interfaces;

public interface ShippingSelectionListener {

    void onShippingSelected(String countryName, String countryCode, int position);
}
