/*
 * Describes one order in the list returned by the order-history endpoint, mapped from JSON by Gson
 * through the SerializedName keys. OrderHistoryAdapterNew shows its number and the place date from
 * the nested TrackHash. OrderInOrderAdapter gets its line items, status flag, delivered-at text
 * and source. Fields absent from the JSON stay at their Java defaults: null, 0 or false.
 */
package com.solrizo.solrizo.activity.order.neworderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErpOrderDetails{
	@SerializedName("courier_name")
	private String courierName;

	@SerializedName("tracking_url")
	private String trackingUrl;

	@SerializedName("country")
	private String country;

	@SerializedName("state")
	private String state;

	@SerializedName("payment_method")
	private String paymentMethod;

	@SerializedName("awb_no")
	private String awbNo;

	@SerializedName("source")
	private String source;

	@SerializedName("delivered")
	private boolean delivered;

	/**
	 * Nested object holding the place, pack and dispatch date strings; the order list reads the
	 * place date from it for each row.
	 */
	@SerializedName("track_hash")
	private TrackHash trackHash;

	@SerializedName("zip")
	private int zip;

	@SerializedName("dispatched_at")
	private String dispatchedAt;

	@SerializedName("phone")
	private String phone;

	@SerializedName("street1")
	private String street1;

	@SerializedName("street2")
	private String street2;

	@SerializedName("total")
	private int total;

	@SerializedName("delivered_at")
	private String deliveredAt;

	@SerializedName("order_number")
	private String orderNumber;

	@SerializedName("line_items")
	private List<ErpLineItems> lineItems;

	@SerializedName("city")
	private String city;

	@SerializedName("name")
	private String name;

	@SerializedName("ship_address")
	private String shipAddress;

	/**
	 * Passed to OrderInOrderAdapter as showStatus; when true, every item row of this order shows
	 * the confirmed marker.
	 */
	@SerializedName("status")
	private boolean status;

    @SerializedName("completed_at")
    private String completedAt;

	public String getSource(){
		return source;
	}

	public boolean isStatus() {
		return status;
	}

	public String getDeliveredAt() {
		return deliveredAt;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public TrackHash getTrackHash() {
		return trackHash;
	}

	public List<ErpLineItems> getErpLineItems() {
		return lineItems;
	}

	public String getStreet1() {
		return street1;
	}



	public String getCity() {
		return city;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phone;
	}

	public String getShippingAddress() {
		return shipAddress;
	}

	public String getCountry() {
		return country;
	}



	public String getState() {
		return state;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}



	/**
	 * Parses the stored text instead of testing whether it is present: Boolean.parseBoolean gives
	 * true only for "true" in any letter case, and false for null or any other text, including a
	 * link.
	 */
	public boolean isTrackingUrl() {
		return Boolean.parseBoolean(trackingUrl);
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}

	public boolean isDelivered() {
		return delivered;
	}

	/**
	 * Same parse as isTrackingUrl, applied to awbNo.
	 */
	public boolean isAwbNo() {
		return Boolean.parseBoolean(awbNo);
	}

	public String getAwbNo() {
		return awbNo;
	}

	public int getTotal() {
		return total;
	}

	 public String getDispatchedAt() {
		 return dispatchedAt;
	 }

    public String getCompletedAt() {
        return completedAt;
    }

    public String getCourierName() {
		return courierName;
	}

	public int getZipCode() {
		return zip;
	}

	/**
	 * Same parse as isTrackingUrl, applied to street2.
	 */
	public boolean isStreet2() {
		return Boolean.parseBoolean(street2);
	}

	public String getStreet2() {
		return street2;
	}
}
