package ru.pelraro.platform.verify.core.gcm;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.libverify.platform.gcm.IdProviderService;
import ru.pelraro.libverify.platform.storage.KeyValueStorage;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Registers the install for the verification service's pushes: asks the platform's id provider
 * for a push token of the service's sender and keeps the token it answers with, so that the
 * service can address this install. A registration is run by {@link GcmRegistrarTask}.
 */
@LogConfig(logLevel = Level.D, logTag = "GcmRegistrar")
public final class GcmRegistrarImpl {

    private static final Log LOG = Log.getLog(GcmRegistrarImpl.class);

    /** The key of the registered token in the verification storage. */
    private static final String KEY_TOKEN = "gcm_token";

    private final Context context;
    private final IdProviderService idProviderService;
    private final String senderId;
    private final KeyValueStorage storage;

    public GcmRegistrarImpl(Context context, IdProviderService idProviderService, String senderId,
            KeyValueStorage storage) {
        this.context = context;
        this.idProviderService = idProviderService;
        this.senderId = senderId;
        this.storage = storage;
    }

    static void runRegistration(GcmRegistrarImpl registrar) {
        registrar.idProviderService.getId(registrar.context, registrar.senderId, new GcmTokenHandler(registrar));
    }

    private void saveToken(String token) {
        storage.putValue(KEY_TOKEN, token).commit();
    }

    /**
     * Takes the id provider's answer: a token is kept; after a failure the token kept before
     * stays.
     */
    public static final class GcmTokenHandler implements IdProviderService.IdProviderCallback {
        private final GcmRegistrarImpl registrar;

        GcmTokenHandler(GcmRegistrarImpl registrar) {
            this.registrar = registrar;
        }

        static void handleToken(GcmTokenHandler handler, String token) {
            handler.registrar.saveToken(token);
        }

        @Override
        public void onIdProviderCallback(@NonNull String token) {
            handleToken(this, token);
        }

        @Override
        public void onException(@NonNull Throwable exception) {
            LOG.e("Push token of sender " + registrar.senderId + " not received", exception);
        }
    }
}
