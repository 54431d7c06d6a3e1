package com.vk.api.sdk;

import androidx.annotation.NonNull;
import okhttp3.OkHttpClient;

/** Gives the OkHttp client the API calls go through, and lets it be rebuilt with changes. */
public abstract class VKOkHttpProvider {

    @NonNull
    public abstract OkHttpClient getClient();

    public abstract void updateClient(@NonNull BuilderUpdateFunction f);

    /** Changes a builder of the current client. */
    public interface BuilderUpdateFunction {
        @NonNull
        OkHttpClient.Builder update(@NonNull OkHttpClient.Builder builder);
    }

    /** A plain OkHttp client, made on first use. */
    public static class DefaultProvider extends VKOkHttpProvider {

        private volatile OkHttpClient client;

        @NonNull
        @Override
        public OkHttpClient getClient() {
            OkHttpClient result = client;
            if (result == null) {
                synchronized (this) {
                    if (client == null) {
                        client = new OkHttpClient.Builder().build();
                    }
                    result = client;
                }
            }
            return result;
        }

        @Override
        public synchronized void updateClient(@NonNull BuilderUpdateFunction f) {
            client = f.update(getClient().newBuilder()).build();
        }
    }
}
