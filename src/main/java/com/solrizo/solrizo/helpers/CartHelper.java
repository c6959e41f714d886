/*
 * Sends add-to-cart requests for one or several product variants, and shows a bottom-sheet size
 * picker that reports the chosen variant id. Both cart calls build a request body from the
 * caller's ids plus session values in SharedPreferenceData. They POST it through the shared Volley
 * queue with no caching and no retries, and pass the parsed response or the VolleyError to a
 * listener. After a response the listener is called first. Only then are the returned guest token,
 * and for single adds the cart count and order number, written back to SharedPreferenceData.
 */
package com.solrizo.solrizo.helpers;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.adapters.productpage.PdpSizeSelectionAdapter;
import com.solrizo.solrizo.decoration.FirstItemPaddingDecoration;
import com.solrizo.solrizo.interfaces.AddToCartListener;
import com.solrizo.solrizo.interfaces.IRecyclerViewItemClickListener;
import com.solrizo.solrizo.interfaces.MultipleAddToCartListener;
import com.solrizo.solrizo.interfaces.SizeSelectionListener;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.networkrequest.VolleySingleton;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;

import java.util.List;

import models.requestmodel.productdetails.AddToCartRequest;
import models.requestmodel.productdetails.FbtAddToCartRequest;
import models.requestmodel.productdetails.FbtVariantIds;
import models.responsemodel.productdetails.AddToCartResponse;
import models.responsemodel.productdetails.StockSizeData;
import models.responsemodel.productdetails.fbt.FbtAddToCartResponse;

public class CartHelper
{
    private CartHelper()
    {

    }

    /**
     * Adds one unit of a single variant. isQuickAdd is not sent to the server; it is only handed
     * back to the listener along with the response.
     */
    public static void makeAddToCartApiRequest(final Class tagClass, long selectedVariantId,
                                               final boolean isQuickAdd,
                                               final AddToCartListener listener)
    {
        try
        {
            // Thrown inside the try and caught below, so a null listener only logs a stack trace
            // and sends nothing.
            if( listener == null )
                throw new NullPointerException( "Add to cart listener is null" );

            // Returns before any request is built, so for id 0 onNoSizeSelected is the only
            // callback.
            if( selectedVariantId == 0 )
            {
                // No size selected, let the listener handle it.
                listener.onNoSizeSelected();
                return;
            }

            final String addToCartLogTag = tagClass.getSimpleName();
            AddToCartRequest addToCartRequest = new AddToCartRequest();
            // The channel and the quantity of 1 are fixed, while currency, tokens, the referral
            // code and the UTM source are read from SharedPreferenceData at call time.
            addToCartRequest.setChannel( "android" );
            addToCartRequest.setCurrency( SharedPreferenceData.getCurrency() );
            addToCartRequest.setGuestToken( SharedPreferenceData.getGuestToken() );
            addToCartRequest.setReferer( SharedPreferenceData.getInviteReferralVerificationCode() );
            addToCartRequest.setSpreeToken( SharedPreferenceData.getSpreeToken() );
            addToCartRequest.setQuantity( 1 );
            addToCartRequest.setUtmSource( SharedPreferenceData.getUtmSource() );
            addToCartRequest.setInviteReferralUniqueUser( SharedPreferenceData.isInviteReferralUniqueUser() );
            addToCartRequest.setSelectedVariantId( selectedVariantId );

            GenericRequest<AddToCartResponse> addToCartRequester = new GenericRequest<AddToCartResponse>(
                    Request.Method.POST,
                    "https://www.shop.example/api/orders?",
                    AddToCartResponse.class,
                    addToCartRequest,
                    new Response.Listener<AddToCartResponse>()
                    {
                        @Override
                        public void onResponse(AddToCartResponse response)
                        {
                            deliverAddToCartResponse( response );
                        }

                        public void deliverAddToCartResponse(AddToCartResponse addToCartResponse)
                        {
                            // If the listener throws, the catch below swallows it and the
                            // preference writes after that call are skipped.
                            try
                            {
                                // Called before the null check, so the listener must handle a null
                                // response itself. It is also called before the preference writes
                                // below, so it still sees the previous cart count, order number
                                // and guest token.
                                listener.onAddToCartSuccess( addToCartResponse, isQuickAdd );

                                // Error.
                                if( addToCartResponse == null )
                                    return;

                                // Store the guest token returned by the server, if any.
                                if( addToCartResponse.getGuestToken() != null && !addToCartResponse.getGuestToken().isEmpty() )
                                    SharedPreferenceData.setGuestToken( addToCartResponse.getGuestToken() );

                                // Cart count and order number are overwritten from every non-null
                                // response, while the guest token is kept when the response
                                // carries none.
                                SharedPreferenceData.setCartCount( addToCartResponse.getCartCount() );
                                SharedPreferenceData.setOrderNumber( addToCartResponse.getOrderNumber() );

                            } catch( Exception e )
                            {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            try
                            {
                                // The error is logged and then forwarded; the catch stops a
                                // listener exception from leaving the callback.
                                error.printStackTrace();
                                listener.onAddToCartFailure( error );

                            } catch( Exception e )
                            {
                                e.printStackTrace();
                            }
                        }
                    });

            // Set the tag on the request.
            addToCartRequester.setTag( addToCartLogTag );
            addToCartRequester.setShouldCache( false );
            // 60-second timeout with 0 retries, so this POST is sent only once even after a
            // timeout. The address update also uses 0 retries.
            addToCartRequester.setRetryPolicy( new DefaultRetryPolicy( 60000, 0, 1.0f ) );

            VolleySingleton.getInstance().addToRequestQueue(addToCartRequester);

        } catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds several variants in one POST. Unlike the single add, it writes back only the guest
     * token, not the cart count or order number, and it sends the ids as given.
     */
    public static void makeMultiProductsAddToCartApiRequest(final Class tagClass, long[] selectedVariantsIdArray, final MultipleAddToCartListener listener)
    {
        try
        {
            // Ids are joined with a trailing comma, so {11, 22} becomes "11,22," and an empty
            // array gives "". A null array throws in the loop and is caught below, so nothing is
            // sent and the listener is not called.
            String selectedVariantIds = "";
            for( long i : selectedVariantsIdArray )
            {
                selectedVariantIds += i + ",";
            }

            FbtAddToCartRequest fbtAddToCartRequest = new FbtAddToCartRequest();
            fbtAddToCartRequest.setGuestToken( SharedPreferenceData.getGuestToken() );
            fbtAddToCartRequest.setSpreeToken( SharedPreferenceData.getSpreeToken() );
            fbtAddToCartRequest.setInviteReferralUnique( SharedPreferenceData.isInviteReferralUniqueUser() );
            fbtAddToCartRequest.setUtmSource( SharedPreferenceData.getUtmSource() );

            FbtVariantIds fbtVariantIds = new FbtVariantIds();
            fbtVariantIds.setFbtSelectedVariantId( selectedVariantIds );
            fbtAddToCartRequest.setFbtVariantIds( fbtVariantIds );

            GenericRequest<FbtAddToCartResponse> fbtAddToCartRequester = new GenericRequest<FbtAddToCartResponse>(
                    Request.Method.POST,
                    "https://www.shop.example/api/orders/multiple_populate?",
                    FbtAddToCartResponse.class,
                    fbtAddToCartRequest,
                    new Response.Listener<FbtAddToCartResponse>()
                    {
                        @Override
                        public void onResponse(FbtAddToCartResponse response)
                        {
                            deliverFbtAddToCartResponse( response );
                        }

                        public void deliverFbtAddToCartResponse(FbtAddToCartResponse fbtAddToCartResponse)
                        {
                            try
                            {
                                // As in the single add, the listener runs first and may receive
                                // null; the guest token is saved only afterwards, and only when it
                                // is non-empty.
                                listener.onAddToCartSuccess( fbtAddToCartResponse );

                                // Error.
                                if( fbtAddToCartResponse == null )
                                    return;

                                // Store the guest token returned by the server, if any.
                                if( fbtAddToCartResponse.getGuestToken() != null && !fbtAddToCartResponse.getGuestToken().isEmpty() )
                                    SharedPreferenceData.setGuestToken( fbtAddToCartResponse.getGuestToken() );

                            } catch( Exception e )
                            {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            error.printStackTrace();
                            listener.onAddToCartFailure( error );
                        }
                    });

            fbtAddToCartRequester.setTag( tagClass.getSimpleName() );
            fbtAddToCartRequester.setShouldCache( false );
            // The same tagging and zero-retry policy as the single add, so one call sends at most
            // one multiple-populate POST.
            fbtAddToCartRequester.setRetryPolicy( new DefaultRetryPolicy( 60000, 0, 1.0f ) );

            VolleySingleton.getInstance().addToRequestQueue(fbtAddToCartRequester);
        } catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens a bottom sheet that lists the sizes horizontally; tapping an item reports that size's
     * variant id and closes the sheet. A null list or listener is caught and logged, so no sheet
     * appears.
     */
    public static void showSizeSelectionDialog(Activity activity, final List<StockSizeData> sizeDetailsList,
                                               final SizeSelectionListener listener)
    {
        try
        {
            if( sizeDetailsList == null )
                throw new NullPointerException( "Stock sizes list is null" );

            if( listener == null )
                throw new NullPointerException("Size selection listener is null");

            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            // A final alias so the click handler below can dismiss the sheet.
            final BottomSheetDialog finalDialog = dialog;
            dialog.setContentView(R.layout.dialog_select_size);
            // The sheet is shown first, and its title and list are filled in while it is already
            // visible.
            dialog.show();
            TextView txtTitle = (TextView) dialog.findViewById(R.id.tv_title);
            txtTitle.setText("Select size");
            RecyclerView rvSizes = (RecyclerView) dialog.findViewById(R.id.rv_sizes);
            rvSizes.setLayoutManager( new LinearLayoutManager( activity, LinearLayoutManager.HORIZONTAL, false ) );
            // Pads only the first item, by 16 dp converted to pixels for this screen.
            rvSizes.addItemDecoration( new FirstItemPaddingDecoration( (int) Utility.dipToPixels( activity, 16 ) ) );
            PdpSizeSelectionAdapter sizeSelectionAdapter = new PdpSizeSelectionAdapter(activity, sizeDetailsList);
            rvSizes.setAdapter( sizeSelectionAdapter );
            sizeSelectionAdapter.setRecyclerViewItemClickListener
                    (new IRecyclerViewItemClickListener()
                            {
                                @Override
                                public void onRecyclerViewItemClick(View v, int pos)
                                {
                                    try
                                    {
                                        // pos indexes the same list given to the adapter, so the
                                        // variant id matches the tapped row. The listener is
                                        // called before the dismiss, so if it throws, the sheet
                                        // stays open.
                                        listener.onSizeSelected(sizeDetailsList.get(pos).getVariantId());
                                        finalDialog.dismiss();
                                    } catch( Exception e )
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
        } catch( Exception e )
        {
            e.printStackTrace();
        }
    }
}
