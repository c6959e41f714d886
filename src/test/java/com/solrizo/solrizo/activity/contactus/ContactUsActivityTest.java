/*
 * Checks the contact page reached from the home drawer. The first test fills the call-back form in
 * its dialog. send sets both fields, taps the button and idles briefly, and error reads a field
 * layout's message. This lets refusals be checked on the same open form before a complete request
 * closes it and reaches the server's call-back list. The second test taps each contact option and,
 * through opened, takes the single intent the app sent to another app.
 */
package com.solrizo.solrizo.activity.contactus;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import org.junit.Test;

import java.util.List;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contact us: a call-back request, a call, an e-mail, a chat. */
public class ContactUsActivityTest extends AppTest {

    private static List<JsonObject> callbacks() {
        return shop().area(shopserver.OffersApi.Callbacks.class).requests;
    }

    private static ContactUsActivity openContactUs(App app) {
        Touch.drawer(app.waitFor(HomePageActivity.class), "Contact us");
        return app.waitFor(ContactUsActivity.class);
    }

    /** Fills the call-back form and sends it; the form, still open when refused. */
    private static Dialog send(Dialog form, String phone, String query) {
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_query)).setText(query);
        form.findViewById(R.id.btn_call_back).performClick();
        // Gives the form's check time to run. The same form is returned so that error can read it
        // while it is still open.
        App.idleFor(200);
        return form;
    }

    private static String error(Dialog form, int field) {
        TextInputLayout layout = form.findViewById(field);
        // Returns null when the layout shows no error, so a field that passed reads as null rather
        // than as its last message.
        return layout.isErrorEnabled() ? String.valueOf(layout.getError()) : null;
    }

    @Test
    public void callBackRequestIsRefusedUntilComplete() throws Exception {
        App app = App.startAfterOnboarding();
        ContactUsActivity contact = openContactUs(app);
        Touch.tap(contact, "Request a callback");
        Dialog form = Touch.dialog();

        // Five digits are refused for the phone. With a full number, the empty query is refused
        // next.
        assertEquals("Invalid phone number", error(send(form, "98765", "Where is my order?"), R.id.til_phone));
        assertEquals("Write query", error(send(form, "9876543210", ""), R.id.til_query));
        assertTrue(form.isShowing());
        // Refused requests send nothing to the server.
        assertTrue(callbacks().isEmpty());

        send(form, "9876543210", "Where is my order?");
        assertFalse(form.isShowing());
        assertTrue(App.texts(contact).contains("Our customer executive will call you shortly"));
        // The dialog closes at once but the request reaches the server later, so the test waits
        // for the list to fill.
        waitFor(() -> !callbacks().isEmpty());
        assertEquals("9876543210", Json.str(callbacks().get(0), "phone_number"));
        assertEquals("Where is my order?", Json.str(callbacks().get(0), "query"));
    }

    /** Taps an option; what it opened in another app. */
    private static Intent opened(App app, ContactUsActivity contact, String option) {
        int before = app.outside.size();
        Touch.tap(contact, option);
        app.follow();
        // Each option must add exactly one outside intent; on failure the message lists them all.
        assertEquals(app.outside.toString(), before + 1, app.outside.size());
        return app.outside.get(before);
    }

    @Test
    public void callEmailAndChat() {
        // Registers an app for sends to mailto:, so the e-mail option has an app to open.
        App.install("com.example.mail", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));

        App app = App.startAfterOnboarding();
        ContactUsActivity contact = openContactUs(app);
        // The helpline the server gave at start.
        assertTrue(App.texts(contact).contains("Call us on 1800-200-3000, 10 AM to 7 PM, Monday to Saturday"));

        // Each call checks the intent added by that tap only, since opened counts from the size
        // before it.
        Intent call = opened(app, contact, "Call us");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:1800-200-3000", call.getDataString());
        Intent email = opened(app, contact, "Email us");
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{"help@shop.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent chat = opened(app, contact, "Chat with us");
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.shop.example/api/v1/olark_app_view", chat.getDataString());
    }
}
