/*
 * Callback delivering the loaded list of ApsalarData line items.
 */
package com.solrizo.solrizo.interfaces;

import java.util.List;

import models.thankyoupage.ApsalarData;

public interface LineItemDataLoadListener {

    void onLineItemsDataLoaded(List<ApsalarData> data);
}
