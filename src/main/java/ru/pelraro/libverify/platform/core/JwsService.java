package ru.pelraro.libverify.platform.core;

import android.content.Context;

/**
 * Gets a signed device-integrity statement (JWS) for the nonce; the answer comes through the callback.
 */
public interface JwsService {
    void getJws(Context context, byte[] nonce, String apiKey, JwsServiceCallback callback);
}
