/*
 * Builds and sends the checkout address-update POST, and checks whether an address text passes
 * tier-based rules. The update request combines the caller's address id, email, shipping method
 * and optional address data with the tokens, UTM source and cart timer and visit values read from
 * SharedPreferenceData. It then queues the request on the shared Volley queue, and the listener
 * gets either the parsed Order or the VolleyError. The validity check reads no shared state except
 * SharedPreferenceData.isMenOrder, which it consults only for tiers 3 and 4.
 */
package com.solrizo.solrizo.helpers;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.interfaces.AddressUpdateListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import models.requestmodel.addresspage.AddressUpdateRequest;
import models.requestmodel.addresspage.ShipAddressData;
import models.responsemodel.cartpage.Order;
import models.responsemodel.cartpage.ShippingAddress;

public class AddressHelper
{
    /**
     * Private so the class is used only through its static methods.
     */
    private AddressHelper()
    {

    }

    /**
     * Overload for updates without a full address body; it forwards with a null ShipAddressData,
     * which setShippingAddress then receives as null.
     */
    public static void makeUpdateAddressApiRequest(final Class tagClass, String addressId, String email,
                                                   String shippingMethod, final AddressUpdateListener listener)
    {
        makeUpdateAddressApiRequest( tagClass, addressId, email, shippingMethod, null, listener );
    }

    public static void makeUpdateAddressApiRequest(final Class tagClass, String addressId, String email,
                                                   String shippingMethod, ShipAddressData shippingAddressData,
                                                   final AddressUpdateListener listener)
    {
        try
        {
            // Thrown inside the try, so a null listener ends in the catch below: the stack trace
            // is printed, nothing is queued and the caller sees no exception.
            if( listener == null )
                throw new IllegalArgumentException( "AddressUpdateListener can't be null" );

            AddressUpdateRequest addressUpdateRequest = new AddressUpdateRequest();
            addressUpdateRequest.setAddressId( addressId );
            addressUpdateRequest.setEmail( email );
            addressUpdateRequest.setShippingMethod( shippingMethod );
            addressUpdateRequest.setShippingAddress( shippingAddressData );
            // Session values are read at call time, so a guest token saved by an earlier response,
            // such as the one CartHelper stores after an add to cart, is included here.
            addressUpdateRequest.setGuestToken( SharedPreferenceData.getGuestToken() );
            addressUpdateRequest.setUtmSource( SharedPreferenceData.getUtmSource() );
            addressUpdateRequest.setSpreeToken( SharedPreferenceData.getSpreeToken() );
            addressUpdateRequest.setCartTimeStamp( SharedPreferenceData.getCartTimerStartTimeStamp() );
            addressUpdateRequest.setCartViewsCount( SharedPreferenceData.getCartVisitCount() );

            GenericRequest<Order> updateAddressRequest = new GenericRequest<Order>(
                    Request.Method.POST,
                    "https://www.shop.example/api/checkouts/update_address",
                    Order.class,
                    addressUpdateRequest,
                    new Response.Listener<Order>()
                    {
                        @Override
                        public void onResponse(Order response)
                        {
                            deliverOrder( response );
                        }

                        private void deliverOrder(Order response)
                        {
                            listener.onAddressUpdated( response );
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            listener.onAddressUpdateFailed( error );
                        }
                    });

            // Tagging by the calling class's simple name lets that screen match its pending
            // requests, for example with Volley's RequestQueue.cancelAll(tag).
            updateAddressRequest.setTag( tagClass.getSimpleName() );
            updateAddressRequest.setShouldCache( false );
            // A 60-second timeout, zero retries and a backoff multiplier of 1.0, so a slow update
            // is never sent a second time; a timeout reaches onAddressUpdateFailed instead.
            updateAddressRequest.setRetryPolicy( new DefaultRetryPolicy( 60000, 0, 1.0f ) );

            VolleySingleton.getInstance().addToRequestQueue( updateAddressRequest );
        } catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks the address text, the tier and both check flags from the ShippingAddress and applies
     * the rules of the overload below.
     */
    public static boolean isTierBasisValidAddress(ShippingAddress shippingAddress)
    {
        return isTierBasisValidAddress(
                shippingAddress.getAddress(), shippingAddress.getTier(),
                shippingAddress.shouldCheckHouseNumber(),
                shippingAddress.shouldCheckAddressLength() );
    }

    /**
     * Returns false for empty text. Otherwise only tier 2 and tiers 3 and 4 can reject, and tier 1
     * or any other tier value passes. An exception during the checks is printed, and the address
     * is then treated as valid.
     */
    public static boolean isTierBasisValidAddress(String finalAddress, int tier,
                                                  boolean checkHouseNumber, boolean checkAddressLength)
    {
        try
        {
            if( TextUtils.isEmpty( finalAddress ) )
                return false;

            switch( tier )
            {
                case 1:
                    break;

                case 2:
                    if( checkHouseNumber )
                    {
                        // Only the first ten characters are tested for a number. "12 Park Street"
                        // is cut to "12 Park St", which still holds 12, while "Park Street 12" is
                        // cut to "Park Stree", so its 12 is never examined.
                        String addressPart1 = finalAddress;
                        int length = 10;
                        if( addressPart1.length() > length )
                            addressPart1 = addressPart1.substring( 0, length );

                        return Utility.doesStringContainsNumber( addressPart1 );
                    }

                    // With checkHouseNumber off, tier 2 falls through to the valid result.
                    break;

                case 3:
                case 4:
                    // All three conditions must hold to reject. A 24-character address is refused
                    // and a 25-character one passes, and any length passes when checkAddressLength
                    // is false or isMenOrder returns false.
                    if( checkAddressLength && SharedPreferenceData.isMenOrder() &&
                            finalAddress.length() <= 24 )
                        return false;

                    break;
            }
        } catch( Exception e )
        {
            e.printStackTrace();
        }

        return true;
    }
}
