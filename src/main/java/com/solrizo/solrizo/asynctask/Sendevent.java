/*
 * Sends a Google Analytics promotion-click event for a home-page banner, taking the banner label
 * as its first argument. The promotion name joins the stored sub-domain and the label with an
 * underscore, while the label alone is used as the creative and the event label.
 */
package com.solrizo.solrizo.asynctask;

import android.os.AsyncTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.solrizo.solrizo.MyApplication;
import com.solrizo.solrizo.utils.SharedPreferenceData;

public class Sendevent extends AsyncTask<Object, Void, Void> {
    @Override
    protected Void doInBackground(Object... arg0) {
        {
            System.out.print(arg0);
            // The first argument must be a String; anything else throws ClassCastException, which
            // is not caught here.
            String promoLabel = (String) arg0[0];

            // Example: sub-domain "shop" and label "summer" give the name "shop_summer".
            Promotion promo = new Promotion()
                    .setName(SharedPreferenceData.getSubDomain() + "_" + promoLabel)
                    .setCreative(promoLabel);

            HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder()
                    .addPromotion(promo)
                    .setPromotionAction(Promotion.ACTION_CLICK)
                    .setCategory("Promotions")
                    .setAction("View Home Page banner")
                    .setLabel(promoLabel);

            MyApplication.getGoogleAnalyticsTracker().send(hitBuilder.build());

            return null;
        }
    }
}
