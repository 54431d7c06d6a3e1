package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;

/**
 * Reports a tracking request that ended without a result: the url, the command that ran it and
 * whether it was cancelled.
 */
public class TrackAdvertisingUrlNullAsserter {

    private static final String TAG = "TrackAdvertisingUrlNull";

    private final Context context;

    public TrackAdvertisingUrlNullAsserter(Context context) {
        this.context = context;
    }

    public void report(String url, String source, boolean cancelled) {
        Assertions.createFor(context, TAG).trackEvent(TAG, Descriptions.combine(
                Descriptions.text("url: " + url),
                Descriptions.text("source: " + source),
                Descriptions.text("cancelled: " + cancelled)));
    }
}
