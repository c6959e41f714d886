/*
 * Covers the signed-in account screens reached from the drawer header: the three cards of my
 * account, a policy opened in the web view, and viewing and editing the profile. It also covers
 * leaving while an edit is sent, the edit form's field checks, the credit history and logging out.
 * Each test starts signed in, and the shop's user record is read back under the same session key
 * throughout.
 */
package com.solrizo.solrizo.activity.user;

import android.app.Activity;
import android.app.Instrumentation;

import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.activity.webview.WebViewActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static com.solrizo.solrizo.activity.user.AccountSteps.openMyAccount;
import static testsupport.Touch.tap;
import static testsupport.Touch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAccountActivityTest extends AppTest {

    /** A user's drawer header opens my account: its actions, info and policy pages; a policy opens in the web view. */
    @Test
    public void myAccountListsActionsInfoAndPolicies() {
        App app = App.startSignedIn();
        MyAccountActivity account = openMyAccount(app);
        // Each list is every text inside one card, heading first, so a wrong order or an extra
        // entry both fail the check.
        assertEquals(Arrays.asList("My account info", "My profile", "My credits", "Logout"), texts(account, R.id.cv_my_account));
        assertEquals(Arrays.asList("Info", "About us", "Contact us"), texts(account, R.id.cv_info));
        assertEquals(Arrays.asList("Our policies", "Shipping policy", "Privacy policy", "Return policy", "Terms of use"), texts(account, R.id.cv_policies));

        tap(account, "Return policy");
        WebViewActivity page = app.waitFor(WebViewActivity.class);
        // The policy URL reaches the web view as an intent extra with an app query parameter, and
        // the tapped label becomes the title extra.
        assertEquals("https://www.shop.example/policy/returns?app=solrizo", page.getIntent().getStringExtra("url"));
        assertEquals("Return policy", page.getIntent().getStringExtra("title"));
    }

    /** My profile shows the account; editing it sends the new profile and the profile shows it on return. */
    @Test
    public void viewAndUpdateProfile() {
        App app = App.startSignedIn();
        tap(openMyAccount(app), "My profile");
        MyProfileActivity profile = app.waitFor(MyProfileActivity.class);
        // The profile is checked through all texts in the window, so the position of each value is
        // not pinned.
        List<String> shown = App.allTexts(profile.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Asha Rao", "asha@example.com", "1992-03-14", "Female", "₹400")));

        profile.findViewById(R.id.iv_edit_icon).performClick();
        UpdateProfileActivity edit = app.waitFor(UpdateProfileActivity.class);
        // The edit screen is started for result with this request code, and its saved data comes
        // back to the profile through that result.
        assertEquals(1916, shadowOf(profile).getNextStartedActivityForResult().requestCode);
        assertTrue(App.texts(edit).containsAll(Arrays.asList("asha@example.com", "Asha Rao", "1992-03-14")));
        type(edit, R.id.et_name, "Asha Menon");
        type(edit, R.id.et_dob, "1992-04-15");
        edit.findViewById(R.id.btn_save_profile).performClick();
        App.idleUntil(edit::isFinishing);
        JsonObject user = shop().user("key-asha-1");
        assertEquals("Asha Menon", Json.str(user, "name"));
        assertEquals("1992-04-15", Json.str(user, "dob"));
        // Gender was not typed, so it must come through the update unchanged.
        assertEquals("Female", Json.str(user, "gender"));

        // giveBack passes the edit screen's result to the profile, which must then show the new
        // name and date and store the name locally.
        Touch.giveBack(profile, edit);
        assertTrue(App.allTexts(profile.getWindow().getDecorView()).containsAll(Arrays.asList("Asha Menon", "1992-04-15")));
        assertEquals("Asha Menon", SharedPreferenceData.getUserName());
    }

    /** The user leaves the profile screen while the update is sent and comes back: the update completes. */
    @Test
    public void profileUpdateCompletesAfterLeavingWhileSending() {
        App app = App.startSignedIn();
        tap(openMyAccount(app), "My profile");
        app.waitFor(MyProfileActivity.class).findViewById(R.id.iv_edit_icon).performClick();
        UpdateProfileActivity edit = app.waitFor(UpdateProfileActivity.class);
        type(edit, R.id.et_name, "Asha Menon");
        edit.findViewById(R.id.btn_save_profile).performClick();
        // Leaving right after the save tap sends the screen to the background while the update is
        // in flight; coming back must still let it finish.
        Touch.home(edit);
        Touch.comeBack(edit);
        App.idleUntil(edit::isFinishing);
        assertEquals("Asha Menon", Json.str(shop().user("key-asha-1"), "name"));
    }

    /** The profile screen sends nothing without a name or with a date of birth it cannot read. */
    @Test
    public void updateProfileChecksItsFields() {
        App app = App.startSignedIn();
        tap(openMyAccount(app), "My profile");
        app.waitFor(MyProfileActivity.class).findViewById(R.id.iv_edit_icon).performClick();
        UpdateProfileActivity edit = app.waitFor(UpdateProfileActivity.class);
        // A name made of a single space is refused like an empty one.
        type(edit, R.id.et_name, " ");
        edit.findViewById(R.id.btn_save_profile).performClick();
        assertEquals("Please enter your full name", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_name, "Asha Menon");
        type(edit, R.id.et_dob, "15/04/1992");
        edit.findViewById(R.id.btn_save_profile).performClick();
        assertEquals("Enter the date of birth as YYYY-MM-DD", ShadowToast.getTextOfLatestToast());
        // After the wait the screen must still be open and the shop's name unchanged, showing that
        // neither refused save was sent.
        App.idleFor(500);
        assertFalse(edit.isFinishing());
        assertEquals("Asha Rao", Json.str(shop().user("key-asha-1"), "name"));
    }

    /** My credits lists the credit history of the account with the helpline for a payout. */
    @Test
    public void creditsListTheHistory() {
        App app = App.startSignedIn();
        tap(openMyAccount(app), "My credits");
        MyCreditActivity credits = app.waitFor(MyCreditActivity.class);
        // A fixed wait lets the credit list load before the texts are read.
        App.idleFor(300);
        List<String> shown = App.texts(credits);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("₹250", "Sign-up bonus", "2024-01-10", "₹150", "Cashback on the festive sale", "2024-07-02")));
        // The payout line is the formatted string resource with the helpline number and hours
        // taken from preferences, so it follows whatever values are stored there.
        assertTrue(shown.toString(), shown.contains(credits.getString(R.string.cash_in_acc_policy_message,
                SharedPreferenceData.getHelplineNumber(), SharedPreferenceData.getHelplineTime())));
    }

    /** Log out forgets the user, the cart and wishlist counts, the guest token and the profile, and home greets a guest. */
    @Test
    public void logOutClearsTheUser() {
        App app = App.startSignedIn();
        // A guest token, a cart count and a wished id are seeded so the logout checks below have
        // something to clear.
        SharedPreferenceData.setGuestToken("cart-of-asha");
        SharedPreferenceData.setCartCount(2);
        SharedPreferenceWishListData.setWishedProductId("1010");
        MyAccountActivity account = openMyAccount(app);
        // Opening the profile first stores the user name locally, so its removal on logout can be
        // observed.
        tap(account, "My profile");
        app.waitFor(MyProfileActivity.class);
        assertEquals("Asha Rao", SharedPreferenceData.getUserName());

        // Logout is tapped on the account screen, which must finish and bring up the home screen.
        tap(account, "Logout");
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        assertTrue(account.isFinishing());
        assertFalse(SharedPreferenceData.isUserLogin());
        // Tokens are cleared to the empty string, while the user name becomes null.
        assertEquals("", SharedPreferenceData.getSpreeToken());
        assertEquals("", SharedPreferenceData.getGuestToken());
        assertEquals(0, SharedPreferenceData.getCartCount());
        assertTrue(SharedPreferenceWishListData.getWishedProductIds().isEmpty());
        assertFalse(SharedPreferenceData.isPhoneTypeLogin());
        assertNull(SharedPreferenceData.getUserName());
        Touch.openDrawer(home);
        assertTrue(App.allTexts(home.findViewById(R.id.csl_drawer_header)).toString(), App.allTexts(home.findViewById(R.id.csl_drawer_header)).contains("Hi, Guest"));
    }

    /**
     * All texts within one card of the given screen, in the order App.allTexts returns them.
     */
    private static List<String> texts(Activity screen, int card) {
        return App.allTexts(screen.findViewById(card));
    }
}
