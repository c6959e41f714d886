/*
 * Exercises the address form a guest reaches from the cart, and from payment when editing. Text is
 * typed into fields, the form is submitted through submit(), and the test waits for the progress
 * holder to hide. Each case then checks either the field error, the overlay message or the server
 * cart's ship_address. The picker sheets, the private regions field, and the location callback
 * reached through reflection let the country, state and location paths run without Google Play
 * services. Server data can be extended before startup, as with the country without states.
 */
package com.solrizo.solrizo.activity.address;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.payment.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.solrizo.solrizo.services.AutoDetectLocationService;
import com.solrizo.solrizo.services.AutoDetectLocationServiceTest;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static com.solrizo.solrizo.activity.cart.Shopper.hasAddress;
import static com.solrizo.solrizo.activity.cart.Shopper.hasCart;
import static com.solrizo.solrizo.activity.cart.Shopper.openCart;
import static com.solrizo.solrizo.activity.cart.Shopper.row;
import static testsupport.App.started;
import static testsupport.App.text;
import static testsupport.Touch.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewAddressActivityTest extends AppTest {

    /** A guest's new address: the pincode fills city and state; an empty name is refused; then it goes on to payment. */
    @Test
    public void addsAnAddressWithPincodeLookup() {
        // The returned object is the live server cart, so later asserts see what the form saved.
        JsonObject cart = hasCart(1011, 1);
        App app = App.startAfterOnboarding();
        // A guest with no address goes straight from the cart to the form.
        final NewAddressActivity form = openForm(app);
        assertEquals("Add new address", form.getSupportActionBar().getTitle());
        type(form, R.id.et_pin_code, "560001");
        // The pincode lookup is asynchronous, so the test waits for the city before checking the
        // state.
        App.idleUntil(() -> text(form, R.id.et_city).equals("Bengaluru"));
        assertEquals("Karnataka", text(form, R.id.et_state));
        type(form, R.id.et_address, "4 Church Street");
        type(form, R.id.et_phone, "9123456780");
        submit(form);
        assertEquals("Please enter a valid name", error(form, R.id.til_name));
        // A refused submit sends nothing to the server.
        assertNull(cart.get("ship_address"));

        type(form, R.id.et_name, "Riya Shah");
        submit(form);
        PaymentActivity payment = app.waitFor(PaymentActivity.class);
        assertTrue(text(payment, R.id.tv_address).startsWith("4 Church Street, Bengaluru, Karnataka, India - 560001"));
        JsonObject address = cart.getAsJsonObject("ship_address");
        assertEquals("Riya Shah", Json.str(address, "full_name"));
        // The state id comes from the pincode lookup, not from text the user typed.
        assertEquals(2, Json.num(address, "state_id"));
        // A guest gets an email built from the phone number plus the store domain.
        assertEquals("9123456780@store.example", Json.str(cart, "email"));
    }

    /** A guest edits the address from the payment page; the same address changes on the server. */
    @Test
    public void editsTheAddressFromPayment() {
        JsonObject cart = hasCart(1011, 1);
        // Gives the cart an existing address, so place order skips the form and goes to payment.
        hasAddress(cart, "400001");
        App app = App.startAfterOnboarding();
        CartActivity screen = openCart(app);
        screen.findViewById(R.id.tv_place_order_action).performClick();
        PaymentActivity payment = app.waitFor(PaymentActivity.class);
        payment.findViewById(R.id.tv_edit_address_action).performClick();
        final NewAddressActivity form = app.waitFor(NewAddressActivity.class);
        assertEquals("Edit address", form.getSupportActionBar().getTitle());
        assertEquals("12 Marine Drive", text(form, R.id.et_address));
        // The form loads regions before it can save, so editing waits for that.
        App.idleUntil(() -> form.findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.GONE);
        type(form, R.id.et_address, "14 Marine Drive, Flat 3");
        submit(form);
        app.waitFor(PaymentActivity.class);
        assertTrue(text(app.screen(), R.id.tv_address).startsWith("14 Marine Drive, Flat 3, Mumbai"));
        // Editing keeps the same address id on the server instead of creating a new address.
        assertEquals("77", Json.str(cart.getAsJsonObject("ship_address"), "id"));
    }

    /** The state and country pickers: another country loads its states and lifts the Indian pincode and phone lengths. */
    @Test
    public void countryAndStatePickers() throws Exception {
        JsonObject cart = hasCart(1011, 1);
        App app = App.startAfterOnboarding();
        final NewAddressActivity form = openForm(app);
        App.idleUntil(() -> text(form, R.id.et_country).equals("India"));
        // regions is private and filled asynchronously; the state picker needs it, so the test
        // polls it through reflection.
        Field regions = NewAddressActivity.class.getDeclaredField("regions");
        regions.setAccessible(true);
        App.idleUntil(() -> {
            try {
                return regions.get(form) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        form.findViewById(R.id.et_state).performClick();
        // The state sheet for India lists four states; position 3 is the last one.
        assertEquals(4, pick(3).getAdapter().getItemCount());
        assertEquals("Tamil Nadu", text(form, R.id.et_state));

        form.findViewById(R.id.et_country).performClick();
        // Position 1 in the country sheet; picking it loads that country's states, and the first
        // is selected.
        pick(1);
        App.idleUntil(() -> text(form, R.id.et_state).equals("Dubai"));
        assertEquals("United Arab Emirates", text(form, R.id.et_country));
        // Five digits and a nine-digit phone pass, since the Indian six-digit pincode and
        // ten-digit phone rules apply only to India.
        type(form, R.id.et_pin_code, "00000");
        type(form, R.id.et_address, "Villa 9, Jumeirah 1");
        type(form, R.id.et_city, "Dubai");
        type(form, R.id.et_name, "Riya Shah");
        type(form, R.id.et_phone, "501234567");
        submit(form);
        app.waitFor(PaymentActivity.class);
        JsonObject address = cart.getAsJsonObject("ship_address");
        assertEquals(232, Json.num(address, "country_id"));
        assertEquals(20, Json.num(address, "state_id"));
    }

    /** A country without states hides the state field; its address is saved without one. */
    @Test
    public void savesAnAddressInACountryWithoutStates() {
        JsonObject cart = hasCart(1011, 1);
        // Added to the server data before startup, so the country list the app fetches includes
        // it.
        Json.array(shop().data, "countries").add(Json.obj("id", 190, "name", "Singapore", "iso", "SG", "states", new JsonArray()));
        App app = App.startAfterOnboarding();
        final NewAddressActivity form = openForm(app);
        App.idleUntil(() -> text(form, R.id.et_country).equals("India"));
        form.findViewById(R.id.et_country).performClick();
        // The country sheet fills its list after the data arrives, so picking waits for the
        // adapter.
        App.idleUntil(() -> ((RecyclerView) Touch.dialog().findViewById(R.id.rv_options)).getAdapter() != null);
        // The added country sits at position 2 in the list.
        pick(2);
        App.idleUntil(() -> form.findViewById(R.id.til_state).getVisibility() == View.GONE);
        type(form, R.id.et_pin_code, "018956");
        type(form, R.id.et_address, "10 Bayfront Avenue");
        type(form, R.id.et_city, "Singapore");
        type(form, R.id.et_name, "Riya Shah");
        type(form, R.id.et_phone, "81234567");
        submit(form);
        app.waitFor(PaymentActivity.class);
        assertEquals(190, Json.num(cart.getAsJsonObject("ship_address"), "country_id"));
    }

    /** Address rules: an unknown pincode, a tier-2 address without a house number, a short phone, a bad email are each refused. */
    @Test
    public void refusesWhatItCannotDeliverTo() {
        JsonObject cart = hasCart(1011, 1);
        final NewAddressActivity form = openForm(App.startAfterOnboarding());
        // The lookup rejects this pincode asynchronously, so the error is awaited rather than read
        // at once.
        type(form, R.id.et_pin_code, "999999");
        App.idleUntil(() -> "Please enter a valid pin code".equals(error(form, R.id.til_pin_code)));

        type(form, R.id.et_pin_code, "600001");
        App.idleUntil(() -> text(form, R.id.et_city).equals("Chennai"));
        type(form, R.id.et_address, "George Town, near the temple");
        type(form, R.id.et_name, "Riya Shah");
        // Too short for an Indian phone, but the address check fires first, so only the address
        // error shows on this submit.
        type(form, R.id.et_phone, "98765");
        submit(form);
        assertEquals("Please enter a valid address", error(form, R.id.til_address));
        // The tier-2 overlay message is shown along with the field error.
        assertEquals(form.getString(R.string.tier2_invalid_address_message), text(form, R.id.tv_overlay_message));

        type(form, R.id.et_address, "12 George Town, near the temple");
        submit(form);
        assertEquals("Please enter a valid phone number", error(form, R.id.til_phone));
        type(form, R.id.et_phone, "9123456780");
        type(form, R.id.et_email, "riya@");
        submit(form);
        assertEquals("Please enter a valid email", error(form, R.id.til_email));
        // No refused submit saved an address, and the form stays open.
        assertNull(cart.get("ship_address"));
        assertFalse(form.isFinishing());
    }

    /**
     * The location button asks for the location permission, then the fused location of Google Play services, which
     * this JVM has not got; the location it would give is handed to the form as its callback does. The detect service
     * reverse-geocodes it (the device's geocoder: AutoDetectLocationServiceTest's): a place without an address gives its
     * message; a place in Mumbai fills the pincode, whose lookup fills the city.
     */
    @Test
    @Config(shadows = AutoDetectLocationServiceTest.OneCityGeocoder.class)
    public void locationButton() throws Exception {
        hasCart(1011, 1);
        final NewAddressActivity form = openForm(App.startAfterOnboarding());
        form.findViewById(R.id.iv_location_icon).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        // The request code the form passes with its permission request; the test reuses it to hand
        // back the result.
        assertEquals(1916, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        // Robolectric does not deliver permission results, so the grant is recorded and the
        // callback is called by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        form.onRequestPermissionsResult(1916, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // A place the shadow geocoder has no address for, which gives the toast.
        locate(form, 51.5, -0.12);
        assertEquals("No address found", ShadowToast.getTextOfLatestToast());
        // A place the shadow geocoder resolves to a Mumbai pincode, whose lookup then fills the
        // city.
        locate(form, 18.94, 72.82);
        assertEquals("400001", text(form, R.id.et_pin_code));
        App.idleUntil(() -> text(form, R.id.et_city).equals("Mumbai"));
    }

    /** The fused location found this place: the form asks the detect service, which the system starts. */
    static void locate(NewAddressActivity form, double latitude, double longitude) throws Exception {
        Location here = new Location("fused");
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // requestAddressFromLocation is private; calling it stands in for the fused location
        // callback.
        Method located = NewAddressActivity.class.getDeclaredMethod("requestAddressFromLocation", Location.class);
        located.setAccessible(true);
        located.invoke(form, here);
        // The form shows the detect spinner as soon as it asks for the address.
        assertEquals(View.VISIBLE, form.findViewById(R.id.progress_bar_auto_detect_location).getVisibility());
        // Rebuilds the service from the intent the form started and runs one start command, since
        // the service is not run automatically.
        Robolectric.buildService(AutoDetectLocationService.class, started(AutoDetectLocationService.class))
                .create().startCommand(0, 1);
        // The spinner hides once the service has answered the form.
        App.idleUntil(() -> form.findViewById(R.id.progress_bar_auto_detect_location).getVisibility() == View.GONE);
    }

    static NewAddressActivity openForm(App app) {
        CartActivity cart = openCart(app);
        cart.findViewById(R.id.tv_place_order_action).performClick();
        return app.waitFor(NewAddressActivity.class);
    }

    /**
     * Waits for the progress holder to hide, so errors or the next screen can be checked right
     * after.
     */
    static void submit(final NewAddressActivity form) {
        form.findViewById(R.id.btn_proceed_to_payment).performClick();
        App.idleUntil(() -> form.findViewById(R.id.fl_progress_bar_holder).getVisibility() == View.GONE);
    }

    static String error(NewAddressActivity form, int layout) {
        CharSequence error = ((TextInputLayout) form.findViewById(layout)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    /** Picks the option at this position in the picker sheet now shown; returns its list. */
    static RecyclerView pick(int position) {
        // The picker sheet is the latest dialog shown; row() clicks the option at the given
        // position.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = (RecyclerView) sheet.findViewById(R.id.rv_options);
        row(options, position).performClick();
        return options;
    }
}
