// Stand-in for the Google Mobile Ads SDK (not the real library): no ads are served here; the error a
// load ends with.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class LoadAdError {
    /** The error code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }

    /** The answer to every load here: no ad, delivered on the main thread as the real SDK does. */
    public static void postNoFill(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show (ads are not available)"));
            }
        });
    }

    /** Receives the no-ad answer of postNoFill. */
    public interface Callback {
        void onFailed(LoadAdError error);
    }
}
