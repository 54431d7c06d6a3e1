/*
 * Implements JwsService by failing every request: getJws ignores its data and nonce and always
 * hands the callback an UnsupportedOperationException.
 */
package ru.pelraro.libverify.platform.firebase.jws;

import android.content.Context;

import ru.pelraro.libverify.platform.core.JwsService;
import ru.pelraro.libverify.platform.core.JwsServiceCallback;

public class UnsupportedJwsService implements JwsService {
    @Override
    public void getJws(Context context, byte[] data, String nonce, JwsServiceCallback callback) {
        callback.onFailure(new UnsupportedOperationException("Not implemented."));
    }
}
