/*
 * Keeps a stored set of in-app message campaigns, picks the first one that fits an app event, and
 * lays its view over the content of the foreground activity. getInstance builds the single
 * instance. The constructor registers it for activity lifecycle callbacks, then getInstance loads
 * the campaigns from the "campaignIdentifier" preference and drops expired ones. addCampaign
 * merges incoming campaigns while keeping their shown, history and closePermanent state.
 * showMatchingCampaign filters campaigns through getMatchingCampaign and hands a match to
 * showCampaign, which attaches a new InAppView on the UI thread and records the display. The
 * lifecycle callbacks track the last started or resumed activity, re-attach the current view on
 * each resume, and send a stored first-exit message once on the first stop.
 */
package com.syleza.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as both the lifecycle listener and the campaign store, so the view it
 * attached in one activity can be rebuilt in the next activity that resumes.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class InAppManager implements Application.ActivityLifecycleCallbacks {


    /**
     * Simple class name of the activity last started, paused or resumed; onActivityStopped
     * compares it with the stopping activity, so the first-exit message is sent only when the
     * activity stopping is the one most recently recorded.
     */
    private String mActivityName;
    /**
     * Stored campaigns, keyed by notification id.
     */
    private static JSONObject campaigns;

    /**
     * Activities on which in-app messages are hidden.
     */
    private static final List<String> hiddenActivityNames = new ArrayList<>();
    /**
     * Filled by markDisplayed the first time an id is shown in this process, and never cleared, so
     * a campaign gains at most one displayHistory entry per process even when its view is
     * re-attached on every resume.
     */
    private static final Set<Long> displayedIds = new HashSet<>(); // campaign ids (history)

    /**
     * Last started or resumed activity.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Notification ids of campaigns whose view was attached.
     * Does NOT indicate if this specific InApp View is visible.
     */
    private static final Set<Long> visibleNotificationIds = new HashSet<>(); // notification ids

    static {
        new HashSet<>();
    }

    /**
     * Singleton instance
     */
    private static InAppManager instance;
    /**
     * Application context held weakly; every path that logs events, reads preferences or saves
     * campaigns returns early once it has been cleared.
     */
    private final WeakReference<Context> contextRef;
    /**
     * The single view this manager last built; showCampaign replaces it, and onActivityResumed
     * rebuilds it from a copy of its campaign.
     */
    private InAppView currentView;
    /**
     * Ids added only on fresh displays; showCampaign uses them to refuse showing the same campaign
     * fresh a second time while a view exists.
     */
    private final Set<Long> inAppShownIds = new HashSet<>(); // notification ids of campaigns already displayed
    /**
     * Toggles expansion across re-attaches: the first re-attach of an expanded campaign keeps it
     * expanded and records the id, and every later re-attach finds the id and forces "expanded" to
     * false.
     */
    final Set<Long> expandedIds = new HashSet<>(); // notification ids of expanded campaigns
    /**
     * Ids whose view was GONE when its activity paused; onActivityResumed does not re-attach
     * those.
     */
    private final Set<Long> dismissedIds = new HashSet<>(); // notification ids of hidden campaigns

    static boolean enabled;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStates.put(activity, ActivityState.CREATED);
        SdkUtility.log(LogLevel.DEBUG, "InApp", "activity created - " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the entry stops the map, which holds activities as strong keys, from keeping
        // destroyed activities alive.
        activityStates.remove(activity);
        SdkUtility.log(LogLevel.DEBUG, "InApp", "activity destroyed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A paused activity falls back to STARTED, matching the state it had before it resumed.
        activityStates.put(activity, ActivityState.STARTED);
        mActivityName = activity.getClass().getSimpleName();
        // A view made GONE before the pause counts as dismissed, so the next resume will not
        // rebuild it.
        if (currentView != null && currentView.getVisibility() == View.GONE) {
            if (currentView.campaign != null) {
                dismissedIds.add(currentView.campaign.optLong("notificationId"));
            }
        }
        SdkUtility.log(LogLevel.DEBUG, "InApp", "activity paused: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityStates.put(activity, ActivityState.RESUMED);
        mActivityName = activity.getClass().getSimpleName();

        // Recording the resumed activity makes it the target of the next showMatchingCampaign.
        activityRef = new WeakReference<>(activity);
        /* ADD InAppView again: correct application order */
        if (currentView != null && isInAppAllowed(activity)) {
            JSONObject campaign = currentView.campaign;
            if (campaign != null && !dismissedIds.contains(campaign.optLong("notificationId"))) {
                try {
                    // Parsing the JSON text gives a separate object, so the expanded and margin
                    // edits below do not touch the campaign bound to the old view.
                    JSONObject clonedCampaign = new JSONObject(currentView.campaign.toString());
                    if (expandedIds.contains(clonedCampaign.optLong("notificationId")))
                        clonedCampaign.put("expanded", false);
                    if (clonedCampaign.optBoolean("expanded"))
                        expandedIds.add(clonedCampaign.optLong("notificationId"));
                    // maintain position
                    if (currentView.container != null) {
                        Context context = contextRef.get();
                        if (context != null) {
                            // Container Y is in pixels; converting it to dp as "margin" lets the
                            // rebuilt view appear at the same vertical offset.
                            clonedCampaign.put("margin", SdkUtility.pxToDp(context, (int) currentView.container.getY()));
                        }
                    }
                    // fresh is false here, so the shown-once guard, the displayed event and
                    // inAppShownIds are all skipped; markDisplayed still runs but adds no history
                    // because the id is already in displayedIds.
                    showCampaign(activity, clonedCampaign, false);
                } catch (JSONException e) {
                    SdkUtility.log(LogLevel.DEBUG, "InApp", "JSONException in displaying campaign: %s", e);
                }
            }
        }

        SdkUtility.log(LogLevel.DEBUG, "InApp", "activity resumed: " + activity.getClass().getSimpleName());
    }


    @Override
    public void onActivityStarted(Activity activity) {
        activityStates.put(activity, ActivityState.STARTED);
        mActivityName = activity.getClass().getSimpleName();

        activityRef = new WeakReference<>(activity);
        SdkUtility.log(LogLevel.DEBUG, "InApp", "activity started: " + activity.getClass().getSimpleName());
    }


    @Override
    public void onActivityStopped(Activity activity) {
        // A stopped activity returns to CREATED, the same state it had before it started.
        activityStates.put(activity, ActivityState.CREATED);
        try {
            SdkUtility.log(LogLevel.DEBUG, "InApp", "activity stopped: " + activity.getClass().getSimpleName());
            SdkUtility.log(LogLevel.DEBUG, "InApp", "mActivityName: " + mActivityName);
            SdkUtility.log(LogLevel.DEBUG, "InApp", "First app launch: " + SdkUtility.getBooleanPreference(activity, "fal", true));
            if (mActivityName.equals(activity.getClass().getSimpleName()) && SdkUtility.getBooleanPreference(activity,
                    "fal", true)) {
                // The flag is cleared before the message is read, so the first-exit path runs once
                // even when no message is stored.
                SdkUtility.setPreference("fal", false, activity);
                String message = SdkUtility.getStringPreference(activity, "fep");
                if (message.isEmpty()) {
                    return;
                }
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                // The stored text travels under the "message" extra with action "QG"; the work is
                // queued against the application context, not the stopping activity.
                Intent intent = new Intent(context, NotificationJobIntentService.class);
                intent.setAction("QG");
                Bundle pushBundle = new Bundle();
                SdkUtility.log(LogLevel.DEBUG, "InApp", "message: ", message);
                pushBundle.putString("message", message);
                intent.putExtras(pushBundle);
                NotificationJobIntentService.enqueueWork(context, intent);
                SdkUtility.log(LogLevel.DEBUG, "InApp", "enqueued the first exit push");
            }
        } catch (Exception e) {
            SdkUtility.log(LogLevel.DEBUG, "InApp", "Exception: " + e);
        }
    }

    /**
     * Replays create, start and resume in that order, so the activity ends as RESUMED, becomes
     * activityRef, and goes through the view re-attach logic; the saved state passed is null.
     */
    void resumeActivity(Activity activity) {
        onActivityCreated(activity, null);
        onActivityStarted(activity);
        onActivityResumed(activity);
    }

    enum ActivityState {
        NOT_CREATED, CREATED, STARTED, RESUMED
    }

    // State
    HashMap<Context, ActivityState> activityStates = new HashMap<>();

    private boolean isInAppAllowed(Activity activity) {
        // Canonical names are matched here, as in addHiddenActivity, while mActivityName holds
        // simple names.
        String activityName = activity.getClass().getCanonicalName();
        SdkUtility.log(LogLevel.DEBUG, "InApp", "hideShowInApp: " + activityName + " " + !hiddenActivityNames.contains(activityName));
        return !hiddenActivityNames.contains(activityName);
    }

    /**
     * Private so that only getInstance creates the instance; registering here means callbacks
     * start arriving as soon as the object exists.
     */
    private InAppManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        contextRef = new WeakReference<>(application.getApplicationContext());
    }

    private void markDisplayed(JSONObject campaign) throws JSONException {
        // getLong throws JSONException when the id is missing, and showCampaign's catch then stops
        // the view from being attached.
        long campaignId = campaign.getLong("notificationId");

        // If this is the first time the InApp is being displayed, add it to the displayedIds
        if (!displayedIds.contains(campaignId)) {
            displayedIds.add(campaignId);
            JSONArray displayHistory = campaign.optJSONArray("displayHistory");
            if (displayHistory == null) {
                displayHistory = new JSONArray();
                campaign.put("displayHistory", displayHistory);
            }
            // Timestamps are milliseconds, unlike startTime and endTime, which are compared in
            // seconds; getMatchingCampaign's interval and cycle checks read them as milliseconds.
            displayHistory.put(System.currentTimeMillis());
        }
        // The campaign is marked shown in memory even if the context is gone, but it is saved only
        // when the context is present.
        campaign.put("shown", true);
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        QG.getInstance(context).setNotificationIdAndTime("lastNotification", campaign.getLong("notificationId"));
        // The displayed object, which may be a clone from onActivityResumed, replaces the stored
        // entry, so its history and flags become the saved copy.
        campaigns.put(Long.toString(campaignId), campaign);
        saveCampaigns();
    }

    private View getContentView(Context context) {
        try {
            // Works only when the context is an Activity; the content view is the frame that holds
            // the activity's layout and receives the in-app view.
            View view =
                    ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            return view;
        } catch (ClassCastException e) {
            throw new ClassCastException("Please provide an Activity context for this InApp.");
        }
    }

    /*************/
    /** PUBLIC ***/
    /*************/
    public static InAppManager getInstance(Application application) {
        // The first call creates and loads the instance; later calls return it and ignore their
        // argument.
        if (instance != null) {
            return instance;
        }
        instance = new InAppManager(application);
        try {
            // Loading must come first, because removeExpiredCampaigns iterates the campaign map
            // that loadCampaigns builds.
            instance.loadCampaigns();
            instance.removeExpiredCampaigns();
        } catch (JSONException e) {
            SdkUtility.log(LogLevel.DEBUG, "InApp", "JSONException in loading/deleting campaign: %s", e);
        }
        return instance;
    }


    /**
     * Walks campaigns in key order and returns the first that passes every filter, or null. The
     * filters run in order: time window, show-once, closePermanent, total cap, event condition,
     * message interval, then frequency per cycle.
     */
    private JSONObject getMatchingCampaign(String eventName, JSONObject eventParams)
            throws JSONException {
        SdkUtility.log(LogLevel.DEBUG, "InApp", "getMatchingCampaign called");
        if (campaigns == null) {
            return null;
        }
        Iterator<String> iterator = campaigns.keys();

        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            JSONObject campaign = campaigns.getJSONObject(key);
            Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: campaign " + campaign);
            // getLong throws when either bound is missing, which ends the whole search with a
            // JSONException.
            long startTime = campaign.getLong("startTime");
            long endTime = campaign.getLong("endTime");
            if (startTime > SdkUtility.getCurrentTimeSeconds() ||
                    endTime < SdkUtility.getCurrentTimeSeconds()) {
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: current time < startTime");
                continue;
            }
            // showOnce defaults to true, so a campaign without the key is skipped once it has been
            // marked shown.
            boolean showOnce = campaign.optBoolean("showOnce", true);
            boolean shown = campaign.optBoolean("shown", false);
            if (showOnce && shown) {
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: showOnce && shown");
                continue;
            }
            if (campaign.optBoolean("closePermanent")) {
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: closePermanent");
                continue;
            }
            // -1 means no cap. Example: a cap of 3 with three history entries gives 3 <= 3, so the
            // campaign is skipped.
            int maxNumTimesToShow = campaign.optInt("maxNumTimesToShow", -1);
            JSONArray displayHistory = campaign.optJSONArray("displayHistory");
            int numTimesShown = displayHistory == null ? 0 : displayHistory.length();
            if (maxNumTimesToShow != -1 && maxNumTimesToShow <= numTimesShown) {
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: maxNumTimesToShow != -1 && maxNumTimesToShow <= numTimesShown");
                continue;
            }

            /*
             * Check for Matching Condition
             */
            if (!matchEventCondition(eventName, campaign.getJSONObject("whenCond"), eventParams)) {
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: condition not matching");
                continue;
            }
            /*
             * Check for Message Interval
             */
            int cycle = campaign.optInt("cycle", 0);
            // Minutes to milliseconds, for example 5 gives 5 * 1000 * 60 = 300000.
            int msgInterval = campaign.optInt("msgInterval", 0) * 1000 * 60;
            long currTime = System.currentTimeMillis();
            // A campaign never shown passes immediately, skipping the interval, frequency and
            // cycle checks.
            if (displayHistory == null) {
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: displayHistory == null");
                return campaign;
            }
            int historyLength = displayHistory.length();
            if (historyLength > 0) { // if any history exists, respect message interval
                // markDisplayed appends entries, so the last entry is the latest display.
                long lastDisplayTimeStamp = displayHistory.optLong(historyLength - 1);
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: currTime == " + currTime);
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: lastDisplayTimeStamp == " + lastDisplayTimeStamp);
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: msgInterval == " + msgInterval);
                if (currTime - lastDisplayTimeStamp < msgInterval) {
                    Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: currTime - lastDisplayTimeStamp < msgInterval");
                    continue;
                }
            }
            /*
             * Check for Frequency Condition
             */
            int frequency = campaign.optInt("frequency", 0);
            // A frequency of 0 means no limit per cycle, so the campaign matches once the interval
            // has passed.
            if (frequency == 0) { // Total Cap condition not set
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: MATCH (total cap) !!!");
                return campaign;
            }
            if (historyLength < frequency) {
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: historyLength < frequency");
                return campaign;
            }
            /*
             * Check for Cycle Condition
             */
            long recordTimeStamp = displayHistory.optLong(historyLength - frequency);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(currTime);
            cal.setTimeInMillis(recordTimeStamp);
            if (getDayDifference(recordTimeStamp, currTime) < cycle) {
                Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: currTime == " + currTime
                        + " recordTimeStamp == " + recordTimeStamp
                        + " cycle == " + cycle);
                continue;
            }
            Log.d(InAppManager.class.getSimpleName(), "getMatchingCampaign: MATCH !!!");
            return campaign;
        }
        return null;
    }

    void addHiddenActivity(Activity activity) {
        String activityName = activity.getClass().getCanonicalName();
        SdkUtility.log(LogLevel.DEBUG, "InApp", "hideShowInApp: " + activityName);

        // The check keeps each name in the list once.
        if (!hiddenActivityNames.contains(activityName)) {
            hiddenActivityNames.add(activityName);
        }
    }

    private void addInAppView(Context context) {
        // remember the campaign whose view is attached
        if (currentView != null && currentView.campaign != null) {
            // The id is recorded before the view is added, whether or not the view is later shown.
            visibleNotificationIds.add(currentView.campaign.optLong("notificationId"));
        }
        ((ViewGroup) getContentView(context)).addView(currentView);
    }

    private void replaceInAppView(Context context) {
        // A view that still has a parent cannot be added to another group, so it is detached
        // first; callers must have set currentView.
        if (currentView.getParent() != null) { // currentView != null
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        addInAppView(context);
    }

    private void showCampaign(final Activity activity, final JSONObject campaign, final boolean fresh) {
        // All view work is posted to the UI thread; the campaign object is read there later, not
        // at call time.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fresh request is dropped when a view exists and this campaign's id was
                    // already shown fresh; re-attaches with fresh false always pass.
                    if (
                        fresh &&
                            (currentView != null) &&
                            (
                                currentView.campaign != null
                                    &&
                                    inAppShownIds.contains(campaign.optLong("notificationId"))
                            )
                    ) {
                        return;
                    }
                    // maintain InAppView state
                    InAppView inAppView = new InAppView(activity);
                    // A new view is built on each call, bound to the given campaign and to this
                    // manager.
                    inAppView.bind(campaign, InAppManager.this);

                    inAppView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                    ));
                    // The old view is detached before the reference moves on, so it does not stay
                    // on screen unreferenced.
                    if (currentView != null && currentView.getParent() != null)
                        ((ViewGroup) currentView.getParent()).removeView(currentView);
                    currentView = inAppView;
                    markDisplayed(campaign);
                    replaceInAppView(activity);
                    if (fresh) {
                        // Only fresh displays log "qg_inapp_displayed", so re-attaches on resume
                        // are not counted as new impressions.
                        currentView.logEvent("qg_inapp_displayed");
                        inAppShownIds.add(campaign.optLong("notificationId"));
                    }
                } catch (Exception e) {
                    SdkUtility.log(LogLevel.DEBUG, "InApp", "Exception in displaying campaign - %s", e);
                }
            }
        });
    }

    /**
     * @param comparison Operation ["contains", "not cont", "equals", "!="]
     * @param pattern    Source String
     * @param actual     Test String
     * @return boolean
     */
    private boolean matchStringCondition(String comparison, String pattern, String actual) {
        // case-insensitive substring check
        boolean contains = actual.toLowerCase(Locale.ROOT)
                .contains(pattern.toLowerCase(Locale.ROOT));

        // Example: pattern "Shoe" against "red shoes" matches "contains" but not "equals"; an
        // unknown operator returns false from both checks.
        if (((comparison.equals("contains") && contains) || ((comparison.equals("not cont") && !contains)))) {
            return true;
        }
        // case-insensitive equality check
        contains = pattern.toLowerCase(Locale.ROOT).equals(actual.toLowerCase(Locale.ROOT));
        return ((comparison.equals("equals") && contains) || ((comparison.equals("!=") && !contains)));
    }

    private void loadCampaigns() throws JSONException {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        String campaignIdentifierDates = SdkUtility.getStringPreference(context, "campaignIdentifier");
        // An empty preference becomes "{}", so a first run yields an empty campaign map instead of
        // a parse error; malformed stored text throws to getInstance.
        if ("".equals(campaignIdentifierDates)) {
            campaignIdentifierDates = "{}";
        }

        campaigns = new JSONObject(campaignIdentifierDates);
    }

    private boolean matchBooleanCondition(String comparison, boolean itemId, boolean adId) {
        // Only "equals" and "!=" are supported; any other operator yields false.
        return (comparison.equals("equals") && adId == itemId) ||
                (comparison.equals("!=") && adId != itemId);
    }

    /**
     * The second argument is the condition's value and the third the event's value. Example: ">"
     * with 10 and 12 tests 12 > 10, which is true; an unknown operator stays false.
     */
    private boolean matchDoubleCondition(String comparison, double itemId, double adId) {
        boolean returnValue = false;

        switch (comparison) {
            case ">":
                returnValue = adId > itemId;
                break;
            case ">=":
                returnValue = adId >= itemId;
                break;
            case "<":
                returnValue = adId < itemId;
                break;
            case "<=":
                returnValue = adId <= itemId;
                break;
            case "equals":
                returnValue = adId == itemId;
                break;
            case "!=":
                returnValue = adId != itemId;
                break;
        }
        return returnValue;
    }

    /**
     * Same operator order as matchDoubleCondition: the event value (third argument) is compared
     * against the condition value. Example: "<=" with 5 and 5 is true.
     */
    private boolean matchLongCondition(String comparison, long itemId, long adId) {
        boolean returnValue = false;

        switch (comparison) {
            case ">":
                returnValue = adId > itemId;
                break;
            case ">=":
                returnValue = adId >= itemId;
                break;
            case "<":
                returnValue = adId < itemId;
                break;
            case "<=":
                returnValue = adId <= itemId;
                break;
            case "equals":
                returnValue = adId == itemId;
                break;
            case "!=":
                returnValue = adId != itemId;
                break;
        }
        return returnValue;
    }

    /**
     * @param eventParamsSource event parameters
     * @param paramCond         [{"param":"id", "op" : "exists"}, ...]
     * @throws JSONException
     */
    private boolean matchParamCondition(JSONObject eventParamsSource,
                                        JSONObject paramCond)
            throws JSONException {
        // Missing event parameters fail every condition, and each failure logs
        // "inapp_param_missing" when the context is still present.
        if (eventParamsSource == null) {
            Context context = contextRef.get();
            if (context == null) {
                return false;
            }
            QG.getInstance(context).logEvent("inapp_param_missing");
            return false;
        }
        String key = paramCond.optString("param", "");
        String comparison = paramCond.optString("op", "");

        // "exists" ignores the condition's value, so a key that is present always passes.
        if (comparison.equals("exists")) {
            // only the presence of the param is checked
            return eventParamsSource.has(key);
        }

        // compare by value type
        Object adValue = paramCond.opt("value");
        Object eventValue = eventParamsSource.opt(key);
        // The branch follows the types of both values. Example: a condition value of 5 (Integer)
        // against an event value of 5.0 (Double) matches no branch and returns false, while 5.0
        // against 5 compares as doubles.
        if ((adValue instanceof Integer || adValue instanceof Long)
                && (eventValue instanceof Integer || eventValue instanceof Long)) {
            // both the ad field and the event param are integral
            return matchLongCondition(comparison,
                    ((Number) adValue).longValue(),
                    ((Number) eventValue).longValue());
        } else if ((adValue instanceof Float || adValue instanceof Double)
                && eventValue instanceof Number) {
            return matchDoubleCondition(comparison,
                    ((Number) adValue).doubleValue(),
                    ((Number) eventValue).doubleValue());
        } else if (adValue instanceof Boolean
                && eventValue instanceof Boolean) {
            return matchBooleanCondition(comparison, (boolean) adValue, (boolean) eventValue);
        } else if (adValue instanceof String
                && eventValue instanceof String) {
            // event param fetch
            String adValueString = paramCond.getString("value");
            String eventKey = eventParamsSource.getString(key);

            return matchStringCondition(comparison, adValueString, eventKey);
        }
        return false;
    }

    private boolean matchEventCondition(String eventName, JSONObject eventCondition,
                                        JSONObject eventParams) throws JSONException {
        // The event name must match exactly, with case kept, before any parameter is checked.
        if (!eventCondition.optString("eventName").equals(eventName)) {
            return false;
        }
        String conditionOperator = eventCondition.optString("operator");
        // A campaign with no operator matches on the event name alone, even when conditions are
        // listed.
        if (conditionOperator == null || conditionOperator.equals("")) {
            return true;
        }
        // Lowercasing lets "AND" and "Or" work. With "and", the first failing condition returns
        // false; with "or", the first passing one returns true.
        conditionOperator = conditionOperator.toLowerCase();
        JSONArray paramCond = eventCondition.optJSONArray("conditions");
        if (paramCond == null || paramCond.length() == 0) {
            return true;
        }
        for (int i = 0; i < paramCond.length(); i += 1) {
            boolean match = matchParamCondition(eventParams, paramCond.getJSONObject(i));
            if (conditionOperator.equals("and") && !match) {
                return false;
            } else if (conditionOperator.equals("or") && match) {
                return true;
            }
        }
        // After the loop, "or" means nothing passed, so false; "and" means all passed, so true.
        // Any other operator never returns early and ends true.
        return !conditionOperator.equals("or");
    }

    int getDayDifference(long recordTimeStamp, long currTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(recordTimeStamp);
        // Moves the record time back to local midnight of its day, so differences count calendar
        // days.
        calendar.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0
        );
        // Example: a record at 23:00 yesterday is moved to yesterday's midnight; now at 01:00
        // today is 25 hours later, and 25 / 24 floors to 1.
        return (int) Math.floor((currTime - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24d));
    }

    private void removeExpiredCampaigns() throws JSONException {
        Iterator<String> iterator = campaigns.keys();
        String key;
        // Keys are collected first and removed after the loop, so the key iterator is not
        // disturbed by the removals.
        List<String> expiredCampaigns = new ArrayList<>();
        while (iterator.hasNext()) {
            key = iterator.next();
            JSONObject campaign = campaigns.getJSONObject(key);
            // Both endTime and the current time are in seconds; a campaign missing endTime throws
            // and stops the cleanup.
            if (campaign.getLong("endTime") < SdkUtility.getCurrentTimeSeconds()) {
                expiredCampaigns.add(key);
            }
        }
        for (int index = 0; index < expiredCampaigns.size(); index += 1) {
            campaigns.remove(expiredCampaigns.get(index));
        }
        // Saving here also persists whatever addCampaign put in just before.
        saveCampaigns();
    }

    private void prefetchResources(JSONObject campaign) {

        // The icon is always passed to ImageLoader2.prefetch, and the large image only for
        // campaigns marked expanded.
        String icon = campaign.optString("icon");
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        ImageLoader2.prefetch(context, icon);
        if (campaign.optBoolean("expanded")) {
            ImageLoader2.prefetch(context, campaign.optString("image"));
        }

        JSONObject fbCreative = campaign.optJSONObject("fbCreative");
        if (fbCreative != null) {
            JSONObject fbPushCard = fbCreative.optJSONObject("fb_push_card");
            if (fbPushCard != null) {
                // Of the push card's sections, only hero, body and actions are checked, and only
                // backgrounds whose "_type" is "Image" have their url passed to prefetch.
                String[] fbBindings = {"hero", "body", "actions"};
                for (String binding : fbBindings) {
                    JSONObject section = fbPushCard.optJSONObject(binding);
                    if (section != null) {
                        JSONObject background = section.optJSONObject("background");
                        if (background != null && "Image".equalsIgnoreCase(background.optString("_type"))) {
                            ImageLoader2.prefetch(context, background.optString("url"));
                        }
                    }
                }
            }
        }
    }

    /*************/
    /*** Event ***/
    /*************/

    void showMatchingCampaign(String eventName, JSONObject eventParams) {
        // Runs for each app event. The result is shown only when a campaign matches, an activity
        // is recorded, and that activity is not hidden.
        try {
            JSONObject campaign = getMatchingCampaign(eventName, eventParams);
            SdkUtility.log(LogLevel.DEBUG, "InApp", "campaigns matched: %s", campaign);
            Activity associatedActivity = activityRef.get();

            if (campaign != null && associatedActivity != null && isInAppAllowed(associatedActivity)) {
                if (currentView != null && currentView.container != null) {
                    Context context = contextRef.get();
                    if (context != null) {
                        // The matched campaign takes the current view's offset, so a new message
                        // replaces the old one at the same height.
                        campaign.put("margin", SdkUtility.pxToDp(context, (int) currentView.container.getY()));
                    }
                }
                showCampaign(associatedActivity, campaign, true);
            }
        } catch (JSONException e) {
            SdkUtility.log(LogLevel.DEBUG, "InApp", "JSONException in loading campaign - %s", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*************/
    /*** State ***/
    /*************/

    void saveCampaigns() {
        // The null case is only logged; saving then proceeds inside the try.
        if (campaigns == null) {
            SdkUtility.log(LogLevel.DEBUG, "InApp", "`campaigns` are null");
        }
        try {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            // The whole map is stored as one JSON string under the key that loadCampaigns reads.
            SdkUtility.setPreference("campaignIdentifier", campaigns.toString(), context);

        } catch (Exception e) {
            SdkUtility.log(LogLevel.DEBUG, "InApp", "Exception - %s", e);
        }
    }

    /**
     * Merges an incoming campaign by notificationId. Example: a stored messageNo of 4 with an
     * incoming 3 drops the incoming campaign; an incoming 4 or higher replaces the stored one but
     * keeps its shown, displayHistory and closePermanent values.
     */
    void addCampaign(JSONObject campaign) throws JSONException {
        SdkUtility.log(LogLevel.DEBUG, "InApp", "campaign --- %s", campaign);
        String id = Long.toString(campaign.getLong("notificationId"));
        if (campaigns == null) {
            campaigns = new JSONObject();
        }
        boolean shown = false;
        JSONObject fetchedCampaign = campaigns.optJSONObject(id);
        // A campaign not yet stored starts from Long.MIN_VALUE, so any incoming messageNo is
        // accepted; a stored one without messageNo makes getLong throw.
        long messageNo = Long.MIN_VALUE;
        JSONArray displayHistory = null;
        boolean closePermanent = false;
        if (fetchedCampaign != null) {
            shown = fetchedCampaign.optBoolean("shown", false);
            messageNo = fetchedCampaign.getLong("messageNo");
            displayHistory = fetchedCampaign.optJSONArray("displayHistory");
            closePermanent = fetchedCampaign.optBoolean("closePermanent");
        }
        if (messageNo > campaign.getLong("messageNo")) {
            return;
        }
        campaign.put("shown", shown);
        // For a new campaign the value is null, and org.json's put removes the key, so any history
        // sent with the campaign is dropped.
        campaign.put("displayHistory", displayHistory);
        campaign.put("closePermanent", closePermanent);
        // prefetch images
        prefetchResources(campaign);
        campaigns.put(id, campaign);
        // Expired campaigns are removed and the map is saved, so adding a campaign also persists
        // it.
        removeExpiredCampaigns();
    }

}
