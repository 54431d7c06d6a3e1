/*
 * Forwards a small fixed set of app events to AppsFlyer and drops the rest. The constructor posts
 * SDK setup to the main looper, where init and start run, consents are refreshed on a successful
 * start, and a device-based customer user ID is set. logEvent maps the incoming name to an Event
 * constant whose predicate decides whether to send: always, never, once per install using a flag
 * in default SharedPreferences, or only on a successful result. Session callbacks do nothing.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.my.mail.R;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.deviceinfo.DeviceId;
import ru.pelraro.logic.consent.AdsConsentManagerUpdater;
import ru.pelraro.registration.Statistic;
import ru.pelraro.util.analytics.AppsFlyerListener;

public class AppsFlyerEventLogger extends StubRadarEventLogger {

    private final Context appContext;

    public AppsFlyerEventLogger(final Context context) {
        // Only the application context is kept in the field; the passed context stays captured by
        // the posted lambda until it runs, and it is used there for string lookups.
        appContext = context.getApplicationContext();
        AppsFlyerListener listener = new AppsFlyerListener(appContext);
        Handler h = new Handler(appContext.getMainLooper());
        // Setup runs later on the main thread, so a logEvent call made before it runs reaches
        // AppsFlyerLib before this logger has initialized it.
        h.post(() -> startAppsFlyer(this, context, listener));
    }

    private void initSdk(Context context, AppsFlyerListener listener) {
        AppsFlyerLib.getInstance().init(context.getString(R.string.flyer_id), listener, appContext);
        AppsFlyerLib.getInstance().start(appContext, context.getString(R.string.flyer_id), new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                AdsConsentManagerUpdater.updateAppsFlyerConsents(appContext);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCustomerUserId(new DeviceId().getDeviceId(context));
    }

    @Override
    public void startSession(Context context) {

    }

    @Override
    public void endSession(Context context) {

    }

    @Override
    public void logEvent(final String name, final Map<String, String> params) {
        Event event = mapToEvent(name);
        if (event.needTrackEvent(appContext, params)) {
            // The map is copied because, under Java generics, a Map<String, String> is not a
            // Map<String, Object>.
            AppsFlyerLib.getInstance().logEvent(appContext, event.getEventName(), new HashMap<String, Object>(params));
        }
    }

    @Override
    public void logEvent(String name, Map<String, String> oneTimeParams, Map<String, String> params) {
        // Only the second argument is sent. When EventLoggerImpl makes the call, that is the
        // provider-filled params map, and the third map is ignored.
        logEvent(name, oneTimeParams);
    }

    public static void startAppsFlyer(AppsFlyerEventLogger logger,
                                      Context context,
                                      AppsFlyerListener listener) {
        logger.initSdk(context, listener);
    }

    private Event mapToEvent(String name) {
        if (name.equals("AppLaunch_State")) {
            return Event.APP_START;
        }
        if (name.equals("MessageList_View")) {
            return Event.MESSAGES_LIST_VIEW;
        }
        if (name.equals("Mail_View")) {
            return Event.MESSAGE_VIEW;
        }
        if (name.equals("Request_cgi-bin_sentmsg_Event")) {
            return Event.SENT_MESSAGE;
        }
        // The enter type is reset to 0 before the decision, so every Welcome_View consumes it. A
        // set registration flag wins and is also cleared. Otherwise type 2 gives AUTHORIZATION, 3
        // gives AUTHORIZATION_MULTIPLE, and any other value falls through to EMPTY, so a second
        // Welcome_View with no new flags yields EMPTY.
        if (name.equals("Welcome_View")) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
            final boolean newAccountFlag = Statistic.getRegistrationFlag(pref);
            int enterTypeFlag = Statistic.getEnterType(pref);
            Statistic.setEnterType(pref, 0);
            if (newAccountFlag) {
                Statistic.setRegistrationFlag(pref, false);
                return Event.REGISTRATION;
            }
            switch (enterTypeFlag) {
                case 2:
                    return Event.AUTHORIZATION;
                case 3:
                    return Event.AUTHORIZATION_MULTIPLE;
            }
        }
        // Unmatched names end at EMPTY, whose predicate always refuses, so nothing is sent for
        // them.
        return  Event.EMPTY;
    }

    public interface Predicate {
        boolean test(String eventName, Map<String, String> params, Context context);
    }

    private static class PositivePredicate implements Predicate {

        @Override
        public boolean test(String eventName, Map<String, String> params, Context context) {
            return true;
        }
    }

    private static class NegativePredicate implements Predicate {

        @Override
        public boolean test(String eventName, Map<String, String> params, Context context) {
            return false;
        }
    }

    /**
     * The first test for a given event name stores a true flag and returns true. Later calls,
     * including after a restart, find the flag and return false.
     */
    private static class OncePredicate implements Predicate {

        @Override
        public boolean test(String eventName, Map<String, String> params, Context context) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            if (!isEventLogged(pref, eventName)) {
                markEventLogged(pref, eventName, true);
                return true;
            }
            return false;
        }
    }

    private static class SentMessageEventPredicate implements Predicate {

        @Override
        public boolean test(String eventName, Map<String, String> params, Context context) {
            // Sends only when params has a result entry equal to "OK"; an absent key or any other
            // value blocks the event.
            return params.containsKey("result") && params.get("result").equals("OK");
        }
    }

    private static final boolean isEventLogged(SharedPreferences prefs, String eventName) {
        // The key is the AppsFlyer event name with a prefix, for example "flyer_eventregistration"
        // for REGISTRATION.
        return prefs.getBoolean("flyer_event" + eventName, false);
    }

    private static final void markEventLogged(SharedPreferences prefs, String eventName, boolean logged) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("flyer_event" + eventName, logged);
        edit.apply();
    }

    /**
     * Each constant pairs the name sent to AppsFlyer with its send predicate. The one-argument
     * constructor gives PositivePredicate, so those events are sent every time.
     */
    private enum Event {
        APP_START("AppLaunch_State"),
        AUTHORIZATION("authorization", new OncePredicate()),
        AUTHORIZATION_MULTIPLE("authorization_multiple", new OncePredicate()),
        REGISTRATION("registration", new OncePredicate()),
        MESSAGES_LIST_VIEW("MessageList_View"),
        MESSAGE_VIEW("Mail_View"),
        SENT_MESSAGE("Request_cgi-bin_sentmsg_Event", new SentMessageEventPredicate()),
        EMPTY("", new NegativePredicate());

        private String mEventName;
        private Predicate mPredicate;

        Event(String eventName) {
            mEventName = eventName;
            mPredicate = new PositivePredicate();
        }

        Event(String eventName, Predicate predicate) {
            mEventName = eventName;
            mPredicate = predicate;
        }

        public String getEventName() {
            return mEventName;
        }

        public boolean needTrackEvent(Context context, Map<String, String> params) {
            return mPredicate.test(mEventName, params, context);
        }
    }
}
