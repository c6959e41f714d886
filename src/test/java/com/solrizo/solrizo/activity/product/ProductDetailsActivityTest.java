/*
 * Drives the product details page, reached through ProductPage helpers from a home rail, a deep
 * link or another option of the same product. Each test checks what a section shows and what the
 * app writes back: the shop's cart, questions and call-back requests, the wishlist and recently
 * viewed stores, and the intents it starts. Sections that load later are awaited with idleUntil
 * before being read. The helpers at the end read rails and size rows, find a share target and
 * format a cart's variant ids.
 */
package com.solrizo.solrizo.activity.product;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrizo.solrizo.activity.cart.CartActivity;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.providers.LocalDbContract;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.SharedPreferenceWishListData;

import com.solrizo.solrizo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;

import static com.solrizo.solrizo.activity.product.ProductPage.fromHome;
import static com.solrizo.solrizo.activity.product.ProductPage.fromLink;
import static com.solrizo.solrizo.activity.product.ProductPage.loaded;
import static com.solrizo.solrizo.activity.product.ProductPage.row;
import static com.solrizo.solrizo.activity.product.ProductPage.rows;
import static testsupport.App.text;
import static testsupport.Touch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailsActivityTest extends AppTest {

    /**
     * A product of home's deals rail: its pictures, price, sizes, options, coupons, about, reviews, rails and
     * the guest's wishlist heart; then its other option.
     */
    @Test
    public void viewsAProductFromHome() {
        App app = App.startAfterOnboarding();
        ProductDetailsActivity page = fromHome(app, 2, 1);
        View price = page.findViewById(R.id.cv_price_section);
        // The saving is marked minus selling price, ₹1799 − ₹1199 = ₹600.
        assertEquals("Oxford Blue Shirt ₹1199 M.R.P.  ₹1799 (Save ₹600)", text(price, R.id.tv_product_title) + " " + text(price, R.id.tv_selling_price)
                + " " + text(price, R.id.tv_marked_price) + " " + text(price, R.id.tv_saved_amount));
        // Two header pictures are in the image pager's adapter.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_header_images)).getAdapter().getItemCount());
        assertEquals("M, L, XL", rows((RecyclerView) page.findViewById(R.id.rv_product_sizes), R.id.tv_size));
        // Coupons arrive after the rest of the page, so the list is awaited before its codes are
        // read.
        App.idleUntil(() -> page.findViewById(R.id.rv_coupon_section).isShown());
        assertEquals("WELCOME10, FLAT200, MEN15", rows((RecyclerView) page.findViewById(R.id.rv_coupon_section), R.id.tv_coupon_code));
        App.idleUntil(() -> page.findViewById(R.id.cv_reviews_section).isShown() && page.findViewById(R.id.best_seller).isShown());
        assertEquals("A button-down in a soft oxford weave.", text(page, R.id.tv_product_description));
        assertEquals("4.0 Good shirt", text(page.findViewById(R.id.cv_reviews_section), R.id.tv_avg_rating) + " " + text(page, R.id.tv_review_title));
        // Each rail section holds its own list under the same view id, so rail looks it up inside
        // the given section.
        assertEquals("Onyx Signet Ring, Linen White Shirt, Leather Braided Bracelet, Steel Chronograph Watch", rail(page, R.id.cv_recommended_products));
        assertEquals("Steel Chronograph Watch, Linen White Shirt, Leather Braided Bracelet, Onyx Signet Ring", rail(page, R.id.best_seller));
        assertEquals("Steel Chronograph Watch, Onyx Signet Ring", rail(page, R.id.other_brand));
        assertEquals("Leather Braided Bracelet", rail(page, R.id.cv_collection_products));
        assertEquals("Similar styles Linen White Shirt ₹1499", text(page, R.id.tv_sim_title) + " " + text(page, R.id.tv_rp_title) + " " + text(page, R.id.tv_rp_price));
        assertEquals("Seller :Solrizo", text(page, R.id.tv_seller_label));
        // A guest's wishlist is kept on the device: the heart adds the product's id to
        // SharedPreferenceWishListData.
        shadowOf(page).clickMenuItem(R.id.action_wish_list);
        assertEquals("Added to wishlist", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferenceWishListData.getWishedProductIds().contains("1080"));

        assertEquals("Oxford Blue Shirt", text(price, R.id.tv_variant_data));
        // The option name opens a picker whose second row is the other option; choosing it starts
        // a new details page, which loaded waits for.
        price.findViewById(R.id.tv_variant_data).performClick();
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_sizes), 1).findViewById(R.id.rl_content_holder).performClick();
        ProductDetailsActivity other = loaded(app.waitFor(ProductDetailsActivity.class));
        assertEquals("Linen White Shirt ₹1499", title(other));
    }

    /** Delivery to a pincode the shop serves, then to one it does not. */
    @Test
    public void checksDeliveryForAPincode() {
        // Position (0, 1) opens a different home product from the (2, 1) the other tests use.
        ProductDetailsActivity page = fromHome(App.startAfterOnboarding(), 0, 1);
        page.findViewById(R.id.tv_check_delivery_label).performClick();
        // Typing the six digits is enough; the message appears without a further tap.
        type(page, R.id.et_pin_code, "400001");
        App.idleUntil(() -> text(page, R.id.tv_pincode_delivery_message).equals("Delivery to Mumbai in 2 days, cash on delivery available"));
        type(page, R.id.et_pin_code, "999999");
        // The second pincode replaces the first message with a refusal naming that pincode.
        App.idleUntil(() -> text(page, R.id.tv_pincode_delivery_message).equals("Sorry, we do not deliver to 999999 yet"));
        assertTrue(page.findViewById(R.id.tv_pincode_delivery_message).isShown());
    }

    /** The bought-together combo; Done before every size is picked is refused, then the three go into the cart. */
    @Test
    public void addsTheBoughtTogetherComboWithSizes() {
        App app = App.startAfterOnboarding();
        ProductDetailsActivity page = fromHome(app, 2, 1);
        App.idleUntil(() -> page.findViewById(R.id.cv_fbt).isShown());
        assertEquals("Oxford Blue Shirt, Steel Chronograph Watch, Leather Braided Bracelet", rows((RecyclerView) page.findViewById(R.id.rv_fbt), R.id.tv_product_title));
        // Combo price and saving are for all three products together.
        assertEquals("₹5297 (Save ₹2400)", text(page, R.id.tv_combo_price) + " " + text(page, R.id.tv_fbt_save_amount));
        page.findViewById(R.id.btn_add_all_to_cart).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        RecyclerView products = sizes.findViewById(R.id.rv_fbt_products);
        size(row(products, 0), 1);
        // With only the first product sized, Done is refused with a toast and the sheet stays open
        // for the other two.
        sizes.findViewById(R.id.btn_done).performClick();
        assertEquals("Please select size!", ShadowToast.getTextOfLatestToast());
        size(row(products, 1), 0);
        size(row(products, 2), 0);
        sizes.findViewById(R.id.btn_done).performClick();
        // One guest cart holding all three sized variants is created on the shop.
        App.idleUntil(() -> shop().carts.size() == 1);
        JsonObject cart = shop().carts.values().iterator().next();
        // variants lists the cart's lines in their stored order.
        assertEquals("[1082,1101,1111]", variants(cart));
        app.waitFor(CartActivity.class);
        // The app keeps the new cart's token as its guest token.
        assertEquals(Json.str(cart, "token"), SharedPreferenceData.getGuestToken());
    }

    /**
     * With Q&A on in the config, the product's answered questions, then a question asked. The page is opened by a
     * product link from another app (shopapp://pdp/..., routed as NotificationHandlingActivityTest checks).
     */
    @Test
    public void readsAndAsksQuestions() {
        App app = App.startAfterOnboarding();
        app.waitFor(HomePageActivity.class);
        // The QnA flag is set some time after start, so the page is opened only once it is in.
        App.idleUntil(SharedPreferenceData::shouldEnableQnA);
        ProductDetailsActivity page = fromLink(app, "shopapp://pdp/rose-drop-earrings");
        assertEquals("Rose Drop Earrings ₹799", title(page));
        App.idleUntil(() -> page.findViewById(R.id.rv_questions_answer).isShown());
        View qa = row((RecyclerView) page.findViewById(R.id.rv_questions_answer), 0);
        assertEquals("Q. Are these hypoallergenic? A. Yes, they are nickel free.", text(qa, R.id.tv_question) + " " + text(qa, R.id.tv_answer));
        page.findViewById(R.id.tv_post_question_action).performClick();
        type(page, R.id.et_question, "Do they come in silver?");
        type(page, R.id.et_email, "meera@example.com");
        type(page, R.id.et_phone, "9876501234");
        page.findViewById(R.id.tv_submit_action).performClick();
        App.idleUntil(() -> App.find(page.getWindow().getDecorView(), "Thank you, we will answer your question soon") != null);
        // The asked question is stored second, after the product's seeded question.
        JsonObject asked = Json.array(shop().product(101), "questions").get(1).getAsJsonObject();
        assertEquals("Do they come in silver? meera@example.com 9876501234", Json.str(asked, "question") + " " + Json.str(asked, "email") + " " + Json.str(asked, "phone"));
        // The form is hidden after a successful submit.
        assertFalse(page.findViewById(R.id.csl_question_form).isShown());
    }

    /**
     * The call-me sheet: WhatsApp with the product, the helpline in the dialer, and a call-back request. The
     * helpline comes with the initial request, which the app sends from its second launch on.
     */
    @Test
    public void asksForACallWhatsAppOrDials() {
        // Registering a WhatsApp package that handles the send link lets the sheet's WhatsApp
        // action resolve to it.
        App.install("com.whatsapp", new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send")));
        // The first launch is waited on until the WhatsApp flag is saved, so the second start,
        // which opens the product, finds it set.
        App.startAfterOnboarding().waitFor(HomePageActivity.class);
        App.idleUntil(SharedPreferenceData::shouldEnableWhatsAppFab);
        ProductDetailsActivity page = fromHome(App.startAfterOnboarding(), 2, 1);
        page.findViewById(R.id.fab_call).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The code line shows the product's SKU, SZ-MS-108, after a JC- prefix; the call-back
        // request below carries the bare SKU.
        assertEquals("1800-200-3000 JC-SZ-MS-108", text(sheet, R.id.tv_call_us_number) + " " + text(sheet, R.id.tv_jewellery_code));
        sheet.findViewById(R.id.tv_whats_app_action).performClick();
        Intent whatsApp = App.nextStarted();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The link is form-encoded: + is a space and %0A a line break, so the text holds the
        // greeting, the product name and its page address on separate lines.
        assertTrue(whatsApp.getDataString(), whatsApp.getDataString().startsWith("https://api.whatsapp.com/send?phone=919800012345&text=Hi%2C+Looking+forward+to+buy+this+product%3A+%0AOxford+Blue+Shirt%0Ahttps%3A%2F%2Fwww.shop.example%2Fproducts%2Foxford-blue-shirt"));
        sheet.findViewById(R.id.tv_call_us_number).performClick();
        Intent dial = App.nextStarted();
        // ACTION_DIAL fills in the dialer rather than placing the call.
        assertEquals(Intent.ACTION_DIAL + " tel:1800-200-3000", dial.getAction() + " " + dial.getDataString());
        type(sheet, R.id.et_customer_number, "9876500000");
        sheet.findViewById(R.id.btn_submit).performClick();
        App.idleUntil(() -> App.find(page.getWindow().getDecorView(), "You will receive a call soon!") != null);
        JsonObject request = Json.array(shop().product(108), "call_backs").get(0).getAsJsonObject();
        assertEquals("9876500000 SZ-MS-108 1199 native_android", Json.str(request, "customer_phone_number") + " " + Json.str(request, "product_sku")
                + " " + Json.num(request, "product_price") + " " + Json.str(request, "channel"));
        // The sheet closes after a successful call-back request.
        assertFalse(sheet.isShowing());
    }

    /**
     * The share sheet lists the apps that take text: a chat app gets the link, Facebook's ShareDialog opens
     * its feed dialog with it (INTERNET, which the SDK's dialogs check, is granted by Android at install).
     */
    @Test
    public void sharesAProduct() {
        // Both installed apps accept plain-text sends, so both appear in the share sheet.
        App.install("com.example.chat", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        App.install("com.facebook.katana", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ProductDetailsActivity page = fromHome(App.startAfterOnboarding(), 2, 1);
        shadowOf(page).clickMenuItem(R.id.action_share);
        shareWith("com.example.chat");
        Intent send = App.nextStarted();
        // The chat app is started directly, with the product page address as the sent text.
        assertEquals("com.example.chat https://www.shop.example/products/oxford-blue-shirt", send.getComponent().getPackageName() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(page).clickMenuItem(R.id.action_share);
        shareWith("com.facebook.katana");
        Intent facebook = App.nextStarted();
        // For Facebook the SDK's FacebookActivity is started instead, with a feed action whose
        // link parameter is the same address.
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertTrue(String.valueOf(facebook.getExtras()), String.valueOf(facebook.getExtras()).contains("action=feed, params=Bundle[{link=https://www.shop.example/products/oxford-blue-shirt}]"));
    }

    /** Recently viewed is kept to ten: after ten products seen before, the new one replaces the oldest. */
    @Test
    public void keepsTenRecentlyViewed() {
        ContentResolver db = RuntimeEnvironment.getApplication().getContentResolver();
        // Ten ids, 101 to 111 without 108, fill the store; the shirt opened next is product 108.
        for (long id : new long[]{101, 102, 103, 104, 105, 106, 107, 109, 110, 111}) {
            ContentValues seen = new ContentValues();
            seen.put("product_id", id);
            seen.put("product_name", Json.str(shop().product(id), "name"));
            seen.put("product_image_url", "https://www.shop.example/images/product/" + id + ".png");
            seen.put("product_selling_price", "₹" + Json.num(shop().product(id), "price"));
            // Rows go in through the app's content provider, in this order, as earlier views.
            db.insert(LocalDbContract.RecentProductsEntry.CONTENT_URI, seen);
        }
        ProductDetailsActivity page = fromHome(App.startAfterOnboarding(), 2, 1);
        RecyclerView recent = page.findViewById(R.id.rv_recently_viewed_products);
        // The adapter must hold ten rows with the just-viewed shirt first, so the list runs newest
        // first.
        App.idleUntil(() -> recent.getAdapter().getItemCount() == 10 && "Oxford Blue Shirt".equals(text(row(recent, 0), R.id.tv_product_title)));
        StringBuilder ids = new StringBuilder();
        // A query with no sort order returns the provider's own order, oldest first here.
        try (Cursor rows = db.query(LocalDbContract.RecentProductsEntry.CONTENT_URI, null, null, null, null)) {
            while (rows.moveToNext()) ids.append(rows.getLong(rows.getColumnIndex("product_id"))).append(' ');
        }
        // 101, the oldest, is gone and 108 is added last, keeping ten.
        assertEquals("102 103 104 105 106 107 109 110 111 108 ", ids.toString());
        // Row 1 is the newest seeded product, the one before the shirt.
        assertEquals("Leather Braided Bracelet", text(row(recent, 1), R.id.tv_product_title));
    }

    /** The name and price the page shows. */
    static String title(ProductDetailsActivity page) {
        View price = page.findViewById(R.id.cv_price_section);
        return text(price, R.id.tv_product_title) + " " + text(price, R.id.tv_selling_price);
    }

    /** Picks the size at this position in a row of the bought-together size sheet. */
    static void size(View product, int position) {
        // Taps the size label at this position in the product's own size list inside the sheet
        // row.
        row((RecyclerView) product.findViewById(R.id.rv_product_sizes), position).findViewById(R.id.tv_size).performClick();
    }

    /** The cart's variant ids. */
    static String variants(JsonObject cart) {
        StringBuilder ids = new StringBuilder();
        // The first id is preceded by "[" and each later one by ","; an empty cart gives just "]".
        for (JsonElement line : Json.array(cart, "line_items")) ids.append(ids.length() == 0 ? "[" : ",").append(Json.num(line.getAsJsonObject(), "variant_id"));
        return ids.append("]").toString();
    }

    /** Taps the app of this package in the open share sheet. */
    static void shareWith(String pkg) {
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.rv_apps);
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            // Matching on the label's start means the label must begin with the package name.
            if (text(row(apps, i), R.id.tv_app_label).startsWith(pkg)) {
                row(apps, i).performClick();
                return;
            }
        }
        // Reaching the end means no row matched, and the test fails naming the package.
        throw new AssertionError("no " + pkg + " in the share sheet");
    }

    /**
     * Reads the product titles of one rail section, joined with commas as rows returns them.
     */
    static String rail(ProductDetailsActivity page, int section) {
        return rows((RecyclerView) page.findViewById(section).findViewById(R.id.rv_recommended_products), R.id.tv_product_title);
    }
}
