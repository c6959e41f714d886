/*
 * Collects a new address for an order return or exchange, fills city, state and a locality list
 * from the pin code, and posts the address to the server. Typing the sixth pin-code character
 * sends a locality lookup whose response sets stateId, city, state and the locality spinner, and
 * the spinner keeps locality current. Confirm runs validateAndSubmit, which checks the fields in
 * order and posts an AddressRequest carrying stateId and locality; on a successful reply the
 * activity finishes with RESULT_OK and the saved address under EXTRA_ORDER_RETURN_ADDRESS. Cancel
 * finishes without setting a result.
 */
package com.solrizo.solrizo.activity.order.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.BaseActivity;
import com.solrizo.solrizo.networkrequest.GenericRequest;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.Utility;
import com.solrizo.solrizo.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import models.requestmodel.orderhistory.AddressRequest;
import models.requestmodel.orderhistory.LocalityRequest;
import models.responsemodel.orderhistory.changeaddress.LocalityData;
import models.responsemodel.orderhistory.changeaddress.LocalityResponse;
import models.responsemodel.orderhistory.changeaddress.OrderReturnAddress;

public class ChangeAddressActivity extends BaseActivity {

    /**
     * Key under which the OrderReturnAddress returned by the server is put in the result intent.
     */
    public static final String EXTRA_ORDER_RETURN_ADDRESS = "extra_order_return_address";
    /**
     * Not used inside this class; it is public so that callers can use it as a request code.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Set from the locality lookup and sent with the address; it is 0 until a lookup succeeds, and
     * it keeps the last lookup's value if a later lookup fails.
     */
    private int stateId;
    /**
     * Locality name sent with the address; it is null until a lookup fills the spinner, and after
     * that it holds the spinner's current choice.
     */
    private String locality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_exchange_change_address);
        setupPinCodeWatcher();
        setupActionButtons();
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.new_address);
    }

    private void setupPinCodeWatcher() {
        try{

            EditText etPinCode=(EditText)findViewById(R.id.et_pin_code);
            etPinCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // a full 6-digit pin code triggers the locality lookup
                    if (s.length() == 6) {
                        // This fires on every edit that leaves exactly six characters, so deleting
                        // a digit and typing it again sends a fresh lookup; a seventh character
                        // does not send one.
                        fetchLocality(s.toString());
                        hideKeyboard();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });}catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Any failure, such as getCurrentFocus returning null when no view has focus, is caught and
     * the keyboard stays open.
     */
    void hideKeyboard() {
        try{
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }catch(Exception e){
        e.printStackTrace();
    }}
    /**
     * Posts the guest token and the pin code; failures are only logged, so city, state and the
     * localities stay as they were.
     */
    private void fetchLocality(String pincode) {
        try {
            LocalityRequest requestBody = new LocalityRequest();
            requestBody.setGuestToken(SharedPreferenceData.getGuestToken());
            requestBody.setZipCode(pincode);

            GenericRequest<LocalityResponse> request = new GenericRequest<>(Request.Method.POST
                    , "https://www.shop.example/api/v1/get_locality", LocalityResponse.class, requestBody, new Response.Listener<LocalityResponse>() {
                @Override
                public void onResponse(LocalityResponse response) {
                    onLocalityLoaded(response);
                }

                public void onLocalityLoaded(LocalityResponse locality) {
                    populateLocality(locality);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null response leaves the form unchanged.
     */
    private void populateLocality(LocalityResponse response) {
        if (response == null)
            return;

        try {
            // parseInt runs first, so a state id that is not a number throws before city, state or
            // the spinner are touched, and the catch leaves them as they were.
            stateId=Integer.parseInt(response.getStateId());
            EditText city = (EditText) findViewById(R.id.et_city);
            EditText state = (EditText) findViewById(R.id.et_state);
            city.setText(response.getCity());
            state.setText(response.getStateName());
            final List<String> localities = extractLocalities(response.getLocalitiesList());
            Spinner localitySpinner = (Spinner) findViewById(R.id.locality_spinner);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_item_locality_spinner, localities);
            localitySpinner.setAdapter(adapter);
            adapter.setDropDownViewResource(R.layout.row_item_select_return_reason);
            // The first locality is selected and stored at once, so locality is set even if the
            // user never opens the spinner; an empty list makes get(0) throw, which the catch
            // logs, leaving locality unchanged.
            localitySpinner.setSelection(0);
            locality = localities.get(0);
            localitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // position indexes the same list the adapter was built from, so the stored
                        // name always matches the shown row.
                        locality = localities.get(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each LocalityData to its locality string, keeping their order; if iteration throws, for
     * example on a null list, the names gathered so far are returned.
     */
    private List<String> extractLocalities(List<LocalityData> localities) {
        List<String> localitiesList = new ArrayList<>();
        try {
            for (LocalityData localityData : localities) {
                localitiesList.add(localityData.getLocality());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localitiesList;
    }

    private void setupActionButtons() {
        try{
        TextView cancel = (TextView) findViewById(R.id.tv_cancel_action);
        TextView confirm = (TextView) findViewById(R.id.tv_confirm_action);
        confirm.setEnabled(true);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }
        });}catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows its snackbar and
     * returns, so only one message appears at a time; a 9-digit phone number stops at the mobile
     * check even if the address is also empty.
     */
    private void validateAndSubmit() {
        try {
            EditText etFullName=(EditText)findViewById(R.id.et_full_name);
            EditText etPhone= (EditText)findViewById(R.id.et_phone);
            EditText etAddress=(EditText)findViewById(R.id.et_address);
            EditText etLandmark=(EditText)findViewById(R.id.et_landmark);
            EditText etPinCode=(EditText)findViewById(R.id.et_pin_code);
            EditText etCity=(EditText)findViewById(R.id.et_city);
            if(etFullName.getText().toString().isEmpty()){
                showSnackbar(getString(R.string.enter_full_name));
                return;
            }
            if(!isValidMobile(etPhone)){
                showSnackbar(getString(R.string.invalid_mobile_number));
                return;
            }
            if(etAddress.getText().toString().isEmpty()){
                showSnackbar(getString(R.string.invalid_address));
                return;
            }
            // The pin code must be exactly six characters, the same length that triggers the
            // locality lookup.
            if(etPinCode.getText().toString().isEmpty() || etPinCode.getText().toString().length()!=6){
                showSnackbar(getString(R.string.error_invalid_pin_code));
                return;
            }
            if(etCity.getText().toString().isEmpty()){
                showSnackbar(getString(R.string.error_invalid_city));
                return;
            }
            AddressRequest addressRequest=new AddressRequest();
            addressRequest.setFirstName(etFullName.getText().toString());
            addressRequest.setPhone(etPhone.getText().toString());
            addressRequest.setAddress(etAddress.getText().toString());
            // The address type is a fixed string sent with every request from this screen.
            addressRequest.setAddressType("order_return_exchange_address");
            // Non-numeric text throws here, and the outer catch ends the method before any request
            // is sent.
            addressRequest.setPinCode(Integer.parseInt(etPinCode.getText().toString()));
            addressRequest.setLocality(locality);
            addressRequest.setCity(etCity.getText().toString());
            addressRequest.setStateId(stateId);
            // The country id is a fixed value, not taken from the form.
            addressRequest.setCountryId(105);
            addressRequest.setLandmark(etLandmark.getText().toString());
            // Because the dialog cannot be cancelled, it blocks further taps until the response or
            // error listener dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(ChangeAddressActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
            GenericRequest<OrderReturnAddress> request = new GenericRequest<OrderReturnAddress>(Request.Method.POST
                    , "https://www.shop.example/api/v1/order_return_address", OrderReturnAddress.class, addressRequest, new Response.Listener<OrderReturnAddress>() {
                @Override
                public void onResponse(OrderReturnAddress response) {
                    onAddressSaved(response);
                }

                // The dialog is dismissed before the reply is inspected, so it closes whether or
                // not the save succeeded.
                public void onAddressSaved(OrderReturnAddress orderReturnAddress) {
                    progressDialog.dismiss();
                    handleReturnResponse(orderReturnAddress);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressDialog.dismiss();
                    showSnackbar(getString(R.string.something_went_wrong));
                }
            });

            VolleySingleton.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the length is checked: any text of exactly 10 characters passes.
     */
    private boolean isValidMobile(EditText etPhone){
        try {
            if (etPhone.getText().toString().length() != 10)
                return false;
            else
                return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * A null reply, or one whose isSuccess is false, shows a toast and keeps the screen open so
     * the user can try again; otherwise the returned object goes back to the caller in the result
     * intent.
     */
    private void handleReturnResponse(OrderReturnAddress orderReturnAddress) {
        try {
            if (orderReturnAddress == null || !orderReturnAddress.isSuccess()) {
                Toast.makeText(ChangeAddressActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent i = new Intent();
            i.putExtra(EXTRA_ORDER_RETURN_ADDRESS, orderReturnAddress);
            setResult(Activity.RESULT_OK, i);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The snackbar is shown first, and its message text is then recoloured from a theme attribute,
     * found through the design library's snackbar_text id.
     */
    private void showSnackbar(String message) {
        try {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);

            snackbar.show();
            View view = snackbar.getView();
            Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) view;
            TextView text = (TextView) snackBarLayout.findViewById(R.id.snackbar_text);
            text.setTextColor(Utility.getAttrBasedColor(this, R.attr.domain_white_gold_white));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
