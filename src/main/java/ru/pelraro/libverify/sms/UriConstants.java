package ru.pelraro.libverify.sms;

import android.net.Uri;
import android.provider.CallLog;

/**
 * Content URIs of the SMS provider and the call log.
 */
public class UriConstants {
    /**
     * Base URI covering all SMS messages; INBOX_URI narrows it to received ones.
     */
    public static final Uri SMS_URI = Uri.parse("content://sms");

    static {
        // parsed but not kept
        Uri.parse("content://sms/sent");
    }

    public static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

    public static final Uri CALL_LOG_URI = CallLog.Calls.CONTENT_URI;
}
