/*
 * Opens the Navrang sub-domain from the women's tab and checks its theme colour and sections. It
 * then follows the Dare entry back to a home page that is now on the dare sub-domain with the
 * men's tab first.
 */
package com.solrizo.solrizo.activity.homepage;

import android.util.TypedValue;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import testsupport.App;
import testsupport.AppTest;
import testsupport.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A sub-domain's home page from the home's tile, in its theme, and its way back to the home page as Dare (men first). */
@Config(qualifiers = "w360dp-h2000dp")
public class SubDomainsActivityTest extends AppTest {

    @Test
    public void navrangPageShowsItsSectionsAndDareOpensHomeMenFirst() {
        App app = App.startAfterOnboarding();
        HomePageActivity home = app.waitFor(HomePageActivity.class);
        App.tap(home, "Women");
        Touch.tap(home, "Navrang");

        final SubDomainsActivity navrang = app.waitFor(SubDomainsActivity.class);
        TypedValue toolbar = new TypedValue();
        // Resolving with resolveRefs set to true leaves the final colour value in toolbar.data, so
        // it can be compared with the colour resource.
        navrang.getTheme().resolveAttribute(R.attr.toolbar_color, toolbar, true);
        assertEquals(navrang.getResources().getColor(R.color.navrang_color), toolbar.data);
        App.idleUntil(() -> App.texts(navrang).containsAll(java.util.Arrays.asList("Festive colours", "Look books", "Dare")));

        App.tap(navrang, "Dare");
        HomePageActivity dare = app.waitFor(HomePageActivity.class);
        assertEquals("dare", SharedPreferenceData.getSubDomain());
        List<String> texts = App.texts(dare);
        // The tab order is read from the order in which the texts appear in the view tree: Men
        // must come before Women.
        assertTrue(texts.toString(), texts.indexOf("Men") < texts.indexOf("Women"));
    }
}
