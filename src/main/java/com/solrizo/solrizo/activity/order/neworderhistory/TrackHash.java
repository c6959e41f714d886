/*
 * Date strings of an order, filled by Gson from pack_date, place_date and dispatch_date. The order
 * list shows only the place date, read through getPalceDate.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import com.google.gson.annotations.SerializedName;

public class TrackHash {

	@SerializedName("pack_date")
	private String packDate;

	@SerializedName("place_date")
	private String placeDate;

	@SerializedName("dispatch_date")
	private String dispatchDate;

	public String getPalceDate(){
		return placeDate;
	}

	public String getPackDate(){
		return packDate;
	}

	public String getDispatchDate(){
		return dispatchDate;
	}

}
