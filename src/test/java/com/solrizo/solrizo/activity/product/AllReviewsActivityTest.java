/*
 * Covers the reviews of one product: the top-review list on its details page, the write-review
 * dialog, the shop's stored reviews after a submit, and the full list in AllReviewsActivity. Each
 * step waits with idleUntil wherever the app loads or sends data before the screen changes.
 */
package com.solrizo.solrizo.activity.product;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.solrizo.solrizo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;

import static com.solrizo.solrizo.activity.product.ProductPage.fromHome;
import static com.solrizo.solrizo.activity.product.ProductPage.row;
import static com.solrizo.solrizo.activity.product.ProductPage.rows;
import static testsupport.App.text;
import static testsupport.Touch.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AllReviewsActivityTest extends AppTest {

    /**
     * The product's top review; a review without its text is refused by the dialog, then written in full;
     * "View all reviews" lists it after the earlier one.
     */
    @Test
    public void readsAndWritesReviews() {
        App app = App.startAfterOnboarding();
        ProductDetailsActivity page = fromHome(app, 2, 1);
        // The reviews section is shown only once its data is in, so the top review is read after
        // this wait.
        App.idleUntil(() -> page.findViewById(R.id.cv_reviews_section).isShown());
        assertEquals("Good shirt", text(row((RecyclerView) page.findViewById(R.id.rv_top_reviews), 0), R.id.tv_review_title));

        page.findViewById(R.id.btn_write_review).performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        ((RatingBar) review.findViewById(R.id.rb_rating_stars)).setRating(3);
        type(review, R.id.et_review_title, "Runs large");
        type(review, R.id.et_user_name, "Kabir");
        review.findViewById(R.id.btn_submit).performClick();
        // Submitting with a rating, title and name but no review text gives a toast and keeps the
        // dialog open.
        assertEquals("Write review", ShadowToast.getTextOfLatestToast());
        assertTrue(review.isShowing());
        type(review, R.id.et_review, "Order a size down.");
        review.findViewById(R.id.btn_submit).performClick();
        // The dialog closes only when the review is accepted.
        App.idleUntil(() -> !review.isShowing());
        assertEquals("Thank you for your review", ShadowToast.getTextOfLatestToast());
        // The new review is second in the product's stored reviews, after the seeded one, with the
        // three stars set above.
        assertEquals(3, Json.num(Json.array(shop().product(108), "reviews").get(1).getAsJsonObject(), "star_rating"));

        page.findViewById(R.id.tv_view_all_reviews_action).performClick();
        AllReviewsActivity all = app.waitFor(AllReviewsActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_all_reviews);
        // The adapter is set only when the list has loaded, so rows are read after it.
        App.idleUntil(() -> list.getAdapter() != null);
        assertEquals("Good shirt, Runs large", rows(list, R.id.tv_review_title));
        assertEquals("Kabir", text(row(list, 1), R.id.tv_user_name));
        // The progress bar is hidden once the list has loaded.
        assertFalse(all.findViewById(R.id.progress_bar).isShown());
    }
}
