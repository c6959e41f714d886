/*
 * Runs onboarding from a fresh start by tapping its visible labels through three pages, then
 * checks the choices saved in SharedPreferenceData and the language and tab order of the home page
 * they lead to.
 */
package com.solrizo.solrizo.activity.personalization;

import android.view.View;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.homepage.HomePageActivity;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;

import java.util.List;

import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Onboarding's language, gender and looks, then the home page they shape. */
public class OnBoardingActivityTest extends AppTest {

    @Test
    public void choicesShapeTheHomePage() {
        App app = App.start();
        OnBoardingActivity onBoarding = app.waitFor(OnBoardingActivity.class);
        // Labels are found by their shown text, so choosing Hindi is a tap on its own script name.
        App.tap(onBoarding, "हिंदी");
        App.tap(onBoarding, "NEXT");
        // The idle second lets the page change settle before the next page's labels are looked up.
        App.idleFor(1000);
        App.tap(onBoarding, "Women");
        App.tap(onBoarding, "NEXT");
        App.idleFor(1000);
        // the look's picture takes the tap
        View look = (View) App.find(onBoarding.getWindow().getDecorView(), "Celebration").getParent();
        look.findViewById(R.id.iv_category).performClick();
        App.tap(onBoarding, "LET'S START");

        HomePageActivity home = app.waitFor(HomePageActivity.class);
        assertTrue(SharedPreferenceData.isOnBoardingCompleted());
        // Choosing Women is stored as the gender value female.
        assertEquals("female", SharedPreferenceData.getOnBoardingCapturedData().getGender());
        assertEquals("Celebration", SharedPreferenceData.getOnBoardingCapturedData().getSelectedLooks());
        List<String> texts = App.texts(home);
        // Hindi strings, the women's tab first
        assertTrue(texts.toString(), texts.indexOf("महिलाएँ") >= 0 && texts.indexOf("महिलाएँ") < texts.indexOf("पुरुष"));
        App.idleUntil(() -> App.texts(home).contains("New in for her"));
    }
}
