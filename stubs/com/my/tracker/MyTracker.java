// Stand-in for the maker's analytics tracker SDK (not the real SDK): it keeps its settings in the
// process and sends nothing anywhere; no attribution ever arrives and no intent is a tracker link.
package com.my.tracker;

import android.app.Application;
import android.content.Intent;

import com.my.tracker.ads.AdEvent;

import java.util.Map;

import org.json.JSONObject;

public final class MyTracker {
    private static final MyTrackerConfig trackerConfig = new MyTrackerConfig();
    private static final MyTrackerParams trackerParams = new MyTrackerParams();
    private static AttributionListener attributionListener;
    private static boolean debugMode;
    private static String trackerId;

    private MyTracker() {
    }

    public interface AttributionListener {
        void onReceiveAttribution(MyTrackerAttribution attribution);
    }

    public static void initTracker(String id, Application application) {
        trackerId = id;
    }

    public static MyTrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    public static MyTrackerParams getTrackerParams() {
        return trackerParams;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void setAttributionListener(AttributionListener listener) {
        attributionListener = listener;
    }

    public static void trackEvent(String name, Map<String, String> params) {
    }

    public static void trackPurchaseEvent(JSONObject skuDetails, JSONObject purchase, String signature,
                                          Map<String, String> params) {
    }

    public static void trackAdEvent(AdEvent event) {
    }

    /** Returns the tracker deeplink carried by the intent, or null: there is none without the SDK. */
    public static String handleDeeplink(Intent intent) {
        return null;
    }

    public static void flush() {
    }
}
