/*
 * Places an order for two variants directly through the test shop, moves it to delivered, and
 * opens the review link for that order number in the signed-in app. Only the first of the two
 * product rows gets a rating, a headline and a review. After Submit, the test checks that the last
 * review on that product holds those values and the signed-in user's name. It also checks that the
 * other product gained no review. The tall screen set on the class is there so both rows can be
 * laid out together.
 */
package com.solrizo.solrizo.activity.feedback;

import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import shopserver.Json;
import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;
import testsupport.OrderFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h2400dp")
public class CustomerFeedbackActivityTest extends AppTest {

    @Test
    public void reviewsTheProductsOfADeliveredOrderFromItsLink() throws Exception {
        App app = App.startSignedIn();
        app.waitFor(HomePageActivity.class);
        String number = OrderFlow.placeThroughShop(1051, 1011);
        OrderFlow.advance(number, "delivered");
        // Counted before submitting, for the comparison at the end.
        int earringReviews = shop().product(101).getAsJsonArray("reviews").size();
        app.openLink("https://www.shopapp.example/review_rating/" + number);

        CustomerFeedbackActivity screen = app.waitFor(CustomerFeedbackActivity.class);
        RecyclerView products = screen.findViewById(R.id.rv_feedback_section);
        App.idleUntil(() -> products.getChildCount() == 2);
        assertTrue(App.texts(products).containsAll(Arrays.asList("Floral Midi Dress", "Rose Drop Earrings")));
        ((RatingBar) products.getChildAt(0).findViewById(R.id.rating_bar)).setRating(4);
        Touch.type(screen, R.id.tv_headline, "Lovely print");
        Touch.type(screen, R.id.tv_review, "Fits well and the colour is bright.");
        App.tap(screen.getWindow().getDecorView(), "Submit");
        App.idleUntil(() -> screen.findViewById(R.id.ll_after_feedback).isShown());

        JsonArray reviews = shop().product(105).getAsJsonArray("reviews");
        // The new review is read from the end of the product's list.
        JsonObject kept = reviews.get(reviews.size() - 1).getAsJsonObject();
        assertEquals(Arrays.asList(4L, "Lovely print", "Fits well and the colour is bright.", "Asha Rao"),
                Arrays.asList(Json.num(kept, "star_rating"), Json.str(kept, "title"), Json.str(kept, "comment"), Json.str(kept, "user_name")));
        // The earrings were not rated: no review of them is kept.
        assertEquals(earringReviews, shop().product(101).getAsJsonArray("reviews").size());
    }
}
