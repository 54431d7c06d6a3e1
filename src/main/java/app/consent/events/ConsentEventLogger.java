/*
 * Static callbacks that write consent events to the Android debug log under the tag "CMP:Event".
 * Each one ignores its listener argument, and only the error callback puts caller data into the
 * message.
 */
package app.consent.events;

import android.util.Log;
import android.webkit.WebView;

import net.consentmanager.sdk.common.eventListener.CmpPlaceholderEventListener;

public final class ConsentEventLogger {
    public static void onConsentUpdated(final CmpPlaceholderEventListener event) {
        Log.d("CMP:Event", "Consent Updated: Vendor may be needed to accept again.");
    }

    public static void onVendorAccepted(final CmpPlaceholderEventListener event, final WebView webView) {
        Log.d("CMP:Event", "Vendor Accepted");
    }

    public static void onError(final CmpPlaceholderEventListener event, String errorMessage) {
        // A null message is still logged, because String.format renders it as the text "null".
        Log.d("CMP:Event", String.format("Error Occurred: %s", errorMessage));
    }
}
