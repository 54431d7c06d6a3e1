/*
 * Wraps a context so that receiver registration and unregistration run as BaseRequestImpl calls.
 * Each method only builds a request, and nothing happens until its getResult runs, which catches
 * any exception, logs it and yields the handler's answer or the default.
 */
package ru.pelraro.utils.safeutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver registration that does not throw: registering past the system's receiver limit, or
 * unregistering a receiver that is not registered, is logged and ignored.
 */
public final class ContextUtil {

    private final Context mContext;

    private ContextUtil(Context context) {
        mContext = context;
    }

    public static ContextUtil from(Context context) {
        return new ContextUtil(context);
    }

    public BaseRequestImpl<Intent, Context> registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
        return new BaseRequestImpl<Intent, Context>(mContext) {
            @Override
            protected Intent performRequest(Context context) {
                // The result is the sticky intent matching the filter, or null when there is none.
                return context.registerReceiver(receiver, filter);
            }
        };
    }

    public BaseRequestImpl<Void, Context> unregisterReceiver(final BroadcastReceiver receiver) {
        return new BaseRequestImpl<Void, Context>(mContext) {
            @Override
            protected Void performRequest(Context context) {
                context.unregisterReceiver(receiver);
                // Null only to fit the Void result type.
                return null;
            }
        };
    }
}
