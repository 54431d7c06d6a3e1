package ru.pelraro.libverify.platform.core;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.libverify.extensions.Action;
import ru.pelraro.libverify.platform.gcm.IdProviderService;
import ru.pelraro.libverify.platform.sms.SmsRetrieverPlatformManager;
import ru.pelraro.libverify.platform.storage.KeyValueStorage;

/**
 * One platform's mobile services (push ids, SMS retriever, integrity checks, advertising id) as
 * the verification code uses them; the host sets the log and its factories.
 */
public interface PlatformCoreService {
    void setLog(ILog log);

    void setInternalFactory(IInternalFactory internalFactory);

    void setSmsRetrieverService(ISmsRetrieverService service);

    ServiceType getServiceType();

    IdProviderService getIdProviderService();

    SmsRetrieverPlatformManager getSmsRetrieverPlatformManager();

    /** The platform's advertising id, or null when it can't or may not be read. */
    @Nullable
    String ObtainAdvertisingId(Context ctx, KeyValueStorage storage);

    /** The retriever's result from the broadcast's extras, or null when they carry no status. */
    @Nullable
    SmsRetrieverResult SmsRetrieverService(Bundle data);

    /** Whether the services can be used; on a failure the callback gets the status text. */
    boolean isServiceAvailable(Context context, @Nullable Action<String> statusCallback);

    JwsService getJwsService();

    IPlatformUtils getUtils();
}
