/*
 * Contract for getting and deleting a token for a sender id. getId reports its result to
 * IdProviderCallback as either a token or an exception, while deleteId signals failure by throwing
 * IdException.
 */
package ru.pelraro.libverify.platform.gcm;

import android.content.Context;

import androidx.annotation.NonNull;

public interface IdProviderService {
    void getId(@NonNull Context context, @NonNull String senderId, IdProviderCallback callback);

    void deleteId(@NonNull Context context) throws IdException;


    interface IdProviderCallback {
        void onIdProviderCallback(@NonNull String token);

        void onException(@NonNull Throwable exception);
    }
}
