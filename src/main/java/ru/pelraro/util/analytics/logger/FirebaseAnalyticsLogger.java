/*
 * Sends events to Firebase Analytics, turning each parameter map into a Bundle of strings and
 * replacing spaces with underscores in event and parameter names. The value 25 is handed to the
 * base-class constructor, and session callbacks do nothing here.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLoggerWithLimitation;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FirebaseAnalyticsLogger", logLevel = Level.D)
public class FirebaseAnalyticsLogger extends StubRadarEventLoggerWithLimitation {

	private static final Log log = Log.getLog(FirebaseAnalyticsLogger.class);
	private FirebaseAnalytics firebaseAnalytics;

	@Override
	public void startSession(Context context) {
	}

	@Override
	public void endSession(Context context) {
	}

	public FirebaseAnalyticsLogger(FirebaseAnalytics firebaseAnalytics) {
		super(25);
		this.firebaseAnalytics = firebaseAnalytics;
	}

	@Override
	public void concreteLogEvent(final String eventName, final Map<String, String> params) {
		log.d("logging event " + eventName);
		firebaseAnalytics.logEvent(sanitizeEventName(eventName), toBundle(params));
	}

	@NonNull
	private Bundle toBundle(Map<String, String> params) {
		Bundle bundle;
		bundle = new Bundle();
		for (Map.Entry<String, String> e : params.entrySet()) {
			log.d("logging event param " + e.getKey() + " = " + e.getValue());
			// Keys go through the same name cleanup, so keys that differ only by a space versus an
			// underscore collide, and the later entry in iteration order wins.
			bundle.putString(sanitizeEventName(e.getKey()), e.getValue());
		}
		return bundle;
	}

	private String sanitizeEventName(String s) {
		// Only spaces change: "Mail View" becomes "Mail_View", and every other character passes
		// unchanged.
		return s.replace(" ", "_");
	}

}
