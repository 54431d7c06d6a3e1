package ru.pelraro.libverify.platform.core;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The host's handling of what the platform push service receives: a push message and a new token.
 */
public interface IInternalFactory {
    void deliverGcmMessageIntent(Context ctx, String senderId, Map<String, String> extras);

    void refreshGcmToken(@NonNull Context ctx);
}
