/*
 * Opens the promotions screen through a deep link once the home screen has stored its config, then
 * follows one offer to a template page and the refer banner to the invite screen.
 */
package com.solrizo.solrizo.activity.homepage;

import com.solrizo.solrizo.R;
import com.solrizo.solrizo.activity.invitereferral.InviteReferralActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import testsupport.App;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;

/** The promotions page (reached by its deep link), its offers' links and its refer banner. */
@Config(qualifiers = "w360dp-h2000dp")
public class PromotionActivityTest extends AppTest {

    @Test
    public void deepLinkOpensThePromotionsWhoseOffersOpenTheirPages() {
        App app = App.startAfterOnboarding();
        app.waitFor(HomePageActivity.class);
        // Waiting for the refer image URL before the deep link means the config the banner uses is
        // stored before the promotions page opens.
        App.idleUntil(() -> com.solrizo.solrizo.utils.SharedPreferenceData.getReferEarnImageUrl() != null);
        app.openLink("https://www.shopapp.example/home_fab");

        final PromotionActivity promotions = app.waitFor(PromotionActivity.class);
        App.idleUntil(() -> App.texts(promotions).contains("Earrings under ₹999"));
        // Tapping the offer leaves promotions open behind the template page, which is why its
        // banner can still be clicked afterwards.
        App.tap(promotions, "Festive offers");
        assertEquals("/festive-sale", app.waitFor(TemplateActivity.class).getIntent().getStringExtra("extra_link_url"));
        // the refer-and-earn banner from the backend config
        promotions.findViewById(R.id.iv_refer_earn).performClick();
        app.waitFor(InviteReferralActivity.class);
    }
}
