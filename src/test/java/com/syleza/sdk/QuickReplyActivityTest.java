/*
 * Each test drives an SDK capture screen end to end. It starts the app, waits for onboarding,
 * delivers a push, runs the SDK work that push enqueues, taps the notification, and then checks
 * the screen that opened and the profile key the SDK's server receives. The order matters: the
 * notification a tap needs exists only after SdkWork.run has handled the received push.
 */
package com.syleza.sdk;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.View;
import android.widget.EditText;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes that ask for the user's e-mail or phone number open the SDK's capture screens; what the user gives joins the profile. */
public class QuickReplyActivityTest extends SdkTest {

    /** An e-mail typed in the quick reply screen the push opens; an invalid one is refused. */
    @Test
    public void emailFromQuickReply() throws Exception {
        App app = App.start();
        app.waitFor(OnBoardingActivity.class);
        // The push helper gives the message as the title plus " message", so this push shows
        // "Order updates" and "Order updates message".
        QuickReplyActivity reply = open(app, push(8301, "Order updates", ",\"type\":\"shareEmail\""));
        assertTrue(App.texts(reply).containsAll(java.util.Arrays.asList("Order updates", "Order updates message")));
        EditText field = reply.findViewById(R.id.edit_text);
        assertEquals("Enter your e-mail address", field.getHint().toString());
        // An address with no dot after the @ is refused with a toast, and the screen stays open.
        field.setText("asha@example");
        reply.findViewById(R.id.send_btn_white).performClick();
        assertEquals("E-Mail format is incorrect.", ShadowToast.getTextOfLatestToast());
        field.setText("asha@example.com");
        // A valid address finishes the screen; uploadProfile then flushes until the server holds
        // qgEmail.
        reply.findViewById(R.id.send_btn_black).performClick();
        assertTrue(reply.isFinishing());
        assertEquals("asha@example.com", uploadProfile("qgEmail").getAsString());
    }

    /** A phone number of the length the push asks for (qgNumDigits), under the push's hint. */
    @Test
    public void phoneFromQuickReply() throws Exception {
        App app = App.start();
        app.waitFor(OnBoardingActivity.class);
        // The qgPayload sets both the required length (10 digits) and the field's hint.
        QuickReplyActivity reply = open(app, push(8302, "Delivery updates", ",\"type\":\"sharePhoneNumber\",\"qgPayload\":{\"qgNumDigits\":10,\"qgHint\":\"Mobile number\"}"));
        EditText field = reply.findViewById(R.id.edit_text);
        assertEquals("Mobile number", field.getHint().toString());
        // Five digits of the ten required leave the send button invisible, so it can't be clicked.
        field.setText("98765");
        assertEquals(View.INVISIBLE, reply.findViewById(R.id.send_btn_black).getVisibility());
        field.setText("9876543210");
        reply.findViewById(R.id.send_btn_black).performClick();
        assertEquals(9876543210L, uploadProfile("qgPhoneNumber").getAsLong());
    }

    /** A push of type qgEmail reads the device's account e-mails (GET_ACCOUNTS granted), each address once. */
    @Test
    public void accountEmails() throws Exception {
        App app = App.start();
        app.waitFor(OnBoardingActivity.class);
        for (String[] account : new String[][]{{"asha@example.com", "com.google"}, {"asha@example.com", "com.example"}, {"asha.rao@example.com", "com.example"}})
            shadowOf(AccountManager.get(app())).addAccount(new Account(account[0], account[1]));
        // Without this grant the activity could not read the accounts.
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        receive(push(8303, "Stay in touch", ",\"type\":\"qgEmail\""));
        SdkWork.run();
        tap();
        // QGEmailActivity finishes by itself, and after the tap no notification is left on show.
        assertTrue(app.waitFor(QGEmailActivity.class).isFinishing());
        assertNull(shown());
        assertEquals("asha.rao@example.com", uploadProfile("qgEmail2").getAsString());
        assertEquals("asha@example.com", profile("qgEmail").getAsString());
    }

    /**
     * Delivers the push, runs its work and taps the notification, in the order the tap needs, then
     * returns the capture screen that the tap opened.
     */
    private static QuickReplyActivity open(App app, String push) throws Exception {
        receive(push);
        SdkWork.run();
        tap();
        return app.waitFor(QuickReplyActivity.class);
    }
}
