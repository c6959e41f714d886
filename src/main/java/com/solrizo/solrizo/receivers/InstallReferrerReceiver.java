/*
 * Handles the install referrer broadcast: it first fires an app-version event with the build's
 * version name and code. Then, if the intent carries a "referrer" extra, it sends that value as an
 * install event through GATrackingActivity and MongoEventsHelper and stores it in shared
 * preferences for a later referral-code check.
 */
package com.solrizo.solrizo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrizo.solrizo.BuildConfig;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.events.MongoEventsHelper;
import com.solrizo.solrizo.helpers.events.QgEvents;
import com.solrizo.solrizo.utils.SharedPreferenceData;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The version event fires before the null check, so it is sent even when the broadcast
            // has no referrer extra.
            QgEvents.InstallEvents.fireAppVersionEvent(context, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
            String referrer = intent.getStringExtra("referrer");
            if (referrer == null) {
                return;
            }

            //google analytics install event
            GATrackingActivity.sendEventOnGA("Install Event",referrer,"","");
            //setting referrer to sharedpref to check for invite referral code later
            SharedPreferenceData.setInviteReferralVerificationCode(referrer);

            // Reached only with a non-null referrer, so all three consumers receive the same
            // string.
            MongoEventsHelper.sendEvents("INSTALL RECEIVER","INSTALL EVENT",referrer);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
