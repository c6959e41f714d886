/*
 * Sets up process-wide services when the app process starts and hands out the application
 * instance, its context and one shared analytics tracker through static getters. attachBaseContext
 * runs first, swapping in a localized base context and installing MultiDex. onCreate then stores
 * the statics and runs a series of library setups in a fixed order. The Play Store install
 * referrer is fetched only until a saved flag says the lookup has finished, and Crashlytics is set
 * up at the very end.
 */
package com.solrizo.solrizo;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.syleza.sdk.QG;
import com.solrizo.solrizo.helpers.GATrackingActivity;
import com.solrizo.solrizo.helpers.LocalizationHelper;
import com.solrizo.solrizo.utils.SharedPreferenceData;
import com.solrizo.solrizo.utils.TypefaceUtil;

import io.fabric.sdk.android.Fabric;
import me.weltavik.apprate.ExceptionHandler;

public class MyApplication extends Application {
    /**
     * Both statics are assigned in onCreate and stay null before it runs, so code that executes
     * earlier in process start must not rely on them.
     */
    private static MyApplication instance;
    private static Context appContext;
    
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    /**
     * Synchronized so that threads asking at the same time still build only one tracker. It relies
     * on analytics having been set by onCreate; if that step has not run or failed, the first call
     * has no instance to build from.
     */
    synchronized public static Tracker getGoogleAnalyticsTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }
        return tracker;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Stored before any setup step so that code reached during the steps below can already
        // call getInstance.
        instance = this;

        // Each step catches its own exceptions, so a failing step does not skip the later ones.
        appContext = getApplicationContext();
        try {
            // Set Toolbar font for whole app //
            TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/calligraph.woff");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // GA Initialization //
            analytics = GoogleAnalytics.getInstance(this);
            // Built here from the instance just obtained, so every later call to the getter reuses
            // this tracker.
            tracker = getGoogleAnalyticsTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Quantum Graph SDK Initialization //
            QG.initializeSdk(this, "YOUR_QG_APP_ID", "YOUR_SENDER_ID");
            QG.getInstance(this).enablePushNotificationStorage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Records a crash for the app-rate prompt, then passes it on to the SDK's crash reporter.
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Thread.getDefaultUncaughtExceptionHandler(), this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Fresco Image Library Intialization //
            Fresco.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Activate Facebook Event
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Check If Token Is Not Null And Save It To Shared Preferences //
            if (FirebaseInstanceId.getInstance().getToken() != null) {
                SharedPreferenceData.saveFCMId(FirebaseInstanceId.getInstance().getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check Whether Play Store Referral Check Has Been Done //
        checkPlayStoreReferrer();

        // Runs last, so it wraps any crash handler installed above.
        setUpCrashlytics();
    }

    /**
     * Exceptions from the Crashlytics setup are printed and dropped, so a failure here does not
     * stop the app from starting.
     */
    private void setUpCrashlytics() {
        try {
            Fabric.with(this, new Crashlytics.Builder().disabled(false).build());
            Fabric.with(this, new Crashlytics());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the referrer lookup only while the saved flag is unset. The flag is set only after the
     * service answers, whatever the response code, so a disconnect, or an exception before that
     * point, leaves it unset and the lookup is tried again on the next start.
     */
    private void checkPlayStoreReferrer() {
        try {
            if (!SharedPreferenceData.isPlayStoreInstallReferrerCallMade()){
                InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        try {
                            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK){
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                // The same referrer string is sent to analytics as an install
                                // event and saved for later use.
                                GATrackingActivity.sendEventOnGA("Play Referrer","On Install", response.getInstallReferrer());
                                SharedPreferenceData.savePlayReferrerSource(response.getInstallReferrer());
                            }
                            referrerClient.endConnection();
                            SharedPreferenceData.setPlayStoreInstallReferrerCall();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onInstallReferrerServiceDisconnected() {

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Called before onCreate. The base context is wrapped by the localization helper first,
        // and MultiDex is installed afterwards because it needs the attached base context.
        super.attachBaseContext(LocalizationHelper.onAttach(base));
        MultiDex.install(this);
    }
}
