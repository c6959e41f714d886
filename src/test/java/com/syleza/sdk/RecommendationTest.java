package com.syleza.sdk;

import com.solrizo.solrizo.activity.personalization.OnBoardingActivity;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.App;

import static org.junit.Assert.assertEquals;

/** Recommendations for the user from the SDK's server, asked by the host app's call QG.getRecommendationForModelUserToProduct(WithFilter). */
public class RecommendationTest extends SdkTest {

    /** Products of a category in stock, most popular first (Gold Chain Pendant is sold out). */
    @Test
    public void recommendationsInACategory() throws Exception {
        App.start().waitFor(OnBoardingActivity.class);
        JSONArray got = recommend("Women", "Jewellery", null);
        assertEquals("[Rose Drop Earrings, Pearl Studs, Emerald Layered Necklace, Sapphire Solitaire Ring]", names(got));
        assertEquals("https://www.shopapp.example/products/rose-drop-earrings", got.getJSONObject(0).getString("url"));
    }

    /** Empty levels are left out of the filter ("Men > Rings"); with none, no filter: the ten most popular. */
    @Test
    public void filterLevels() throws Exception {
        App.start().waitFor(OnBoardingActivity.class);
        assertEquals("[Onyx Signet Ring]", names(recommend("Men", "", "Rings")));
        assertEquals(10, recommend(null, null, null).length());
    }

    private static JSONArray recommend(String level1, String level2, String level3) throws InterruptedException {
        AtomicReference<JSONArray> result = new AtomicReference<>();
        qg().getRecommendationForModelUserToProductWithFilter(level1, level2, level3, result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private static String names(JSONArray products) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) names.add(products.getJSONObject(i).getString("name"));
        return names.toString();
    }
}
