/*
 * Wraps the "orders" array of the order-history reply; the activity checks its size before listing
 * it.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErpOrderResponse{
	@SerializedName("orders")
	private List<ErpOrderDetails> orders;

	public List<ErpOrderDetails> getErpOrderDetailsList(){ return orders; }
}
