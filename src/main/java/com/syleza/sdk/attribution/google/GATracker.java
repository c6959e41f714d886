/*
 * Sends the campaign parameters carried in a URL to Google Analytics as a screen view hit. track
 * lazily builds one shared static Tracker from the tracker ID that QG returns. When that ID is
 * null or empty, it logs a developer error, leaves the tracker null and drops the hit, so every
 * later call tries the setup again.
 */
package com.syleza.sdk.attribution.google;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syleza.sdk.LogLevel;
import com.syleza.sdk.QG;
import com.syleza.sdk.SdkUtility;

import java.util.Map;

/**
 * Passes campaign params from a URL to Google Analytics as a screen view hit when GA Tracking
 * is enabled.
 */
public class GATracker {

  /**
   * Created at most once per process, and stays null until QG supplies a non-empty tracker ID.
   */
  private static Tracker tracker;

  private static void initTracker(Context context) {

    String trackerID = QG.getInstance(context).getTrackerId();
    if (trackerID == null || "".equals(trackerID)) {
      SdkUtility.log(LogLevel.DEVELOPER_ERRORS, "DEVELOPER_ERROR", "GATracking is not ENABLED, please enable it by\n" +
          "`QG.getInstance(context).enableGATrackingWithGAID(trackId)`");
      return;
    }
    tracker = GoogleAnalytics.getInstance(context).newTracker(trackerID);
  }

  private static void sendScreenView(Tracker tracker, String url) {
    SdkUtility.log(LogLevel.DEBUG, "QG", url);

    Map<String, String> properties = new HitBuilders.ScreenViewBuilder()
            .setCampaignParamsFromUrl(url).build();
    SdkUtility.log(LogLevel.DEBUG, "QG", properties.toString());
    tracker.send(properties);
  }

  /**
   * Returns the cached tracker, or null when initialisation found no tracker ID.
   */
  private static Tracker getTracker(Context context) {
    if (tracker == null) {
      initTracker(context);
    }
    return tracker;
  }

  public static void track(Context context, String url) {
    Tracker tracker = getTracker(context);
    // No tracker when GA tracking is not enabled
    if (tracker == null) {
      return;
    }
    sendScreenView(tracker, url);
  }
}
