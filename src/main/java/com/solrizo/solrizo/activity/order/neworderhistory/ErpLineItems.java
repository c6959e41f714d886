/*
 * Holds one purchased item of an order, filled by Gson from the JSON key named in each
 * SerializedName annotation. OrderInOrderAdapter reads only the name and image URL for each row.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import com.google.gson.annotations.SerializedName;

public class ErpLineItems{
	@SerializedName("quantity")
	private int quantity;

	@SerializedName("size")
	private boolean size;

	@SerializedName("name")
	private String name;

	@SerializedName("ean")
	private String ean;

	@SerializedName("price")
	private String price;

	@SerializedName("image_url")
	private String imageUrl;

	public int getQuantity(){
		return quantity;
	}

	public boolean isSize(){
		return size;
	}

	public String getName(){
		return name;
	}

	public String getEan(){
		return ean;
	}

	public String getPrice(){
		return price;
	}

	public String getImageUrl(){
		return imageUrl;
	}
}
