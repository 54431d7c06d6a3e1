/*
 * Huawei Mobile Services implementation of PlatformCoreService. The host passes a log, an internal
 * factory and an SMS retriever service through the setters, which store them in static fields. The
 * static getters fall back to no-op objects while a field is null, so code can log or deliver
 * before anything is injected. The ID provider, SMS retriever manager, JWS service and platform
 * utils come from constructor references held in static LazyInit holders. The class also reads the
 * Huawei advertising id, turns SMS retriever broadcast extras into an SmsRetrieverResult, and
 * checks whether HMS is usable.
 */
package ru.pelraro.libverify.platform.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.support.api.client.Status;

import java.io.IOException;
import java.util.Map;

import ru.pelraro.libverify.extensions.Action;
import ru.pelraro.libverify.extensions.LazyInit;
import ru.pelraro.libverify.platform.core.IInternalFactory;
import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.core.IPlatformUtils;
import ru.pelraro.libverify.platform.core.ISmsRetrieverService;
import ru.pelraro.libverify.platform.core.JwsService;
import ru.pelraro.libverify.platform.core.PlatformCoreService;
import ru.pelraro.libverify.platform.core.ServiceType;
import ru.pelraro.libverify.platform.core.SmsRetrieverResult;
import ru.pelraro.libverify.platform.gcm.IdProviderService;
import ru.pelraro.libverify.platform.huawei.id.HuaweiIdProvider;
import ru.pelraro.libverify.platform.huawei.jws.HuaweiFlags;
import ru.pelraro.libverify.platform.huawei.jws.HuaweiJwsService;
import ru.pelraro.libverify.platform.huawei.retriever.HuaweiSmsRetrieverPlatformManager;
import ru.pelraro.libverify.platform.huawei.utils.HuaweiPlatformUtils;
import ru.pelraro.libverify.platform.sms.SmsRetrieverPlatformManager;
import ru.pelraro.libverify.platform.storage.KeyValueStorage;

public class HuaweiCoreService implements PlatformCoreService {

    /* No-op fallbacks used while the host has not set its own implementations */
    public static final ILog noOpLog = new ILog() {
        @Override
        public void v(String tag, String message) {
        }

        @Override
        public void d(String tag, String message) {
        }

        @Override
        public void e(String tag, String message) {
        }

        @Override
        public void e(String tag, String message, Throwable exception) {
        }

    };

    /**
     * Drops delivered messages and token refresh requests; getInternalFactory returns it until
     * setInternalFactory supplies a non-null factory.
     */
    public static final IInternalFactory noOpInternalFactory = new IInternalFactory() {
        @Override
        public void deliverGcmMessageIntent(Context ctx, String senderId, Map<String, String> extras) {
        }

        @Override
        public void refreshGcmToken(@NonNull Context ctx) {
        }
    };

    /**
     * Ignores the context and intent it gets; getSmsRetrieverService returns it while no service
     * is set.
     */
    public static final ISmsRetrieverService noOpSmsRetrieverService = (context, intent) -> {
    };

    /**
     * These holders are static, so every HuaweiCoreService instance reads the same holders; the
     * getters below call getInstance on them.
     */
    public static final LazyInit<IPlatformUtils> utilsProvider = new LazyInit<>(HuaweiPlatformUtils::new);
    public static final LazyInit<HuaweiIdProvider> idProviderProvider = new LazyInit<>(HuaweiIdProvider::new);
    public static final LazyInit<HuaweiSmsRetrieverPlatformManager> smsPlatformManagerProvider = new LazyInit<>(HuaweiSmsRetrieverPlatformManager::new);
    public static final LazyInit<JwsService> jwsServiceProvider = new LazyInit<>(HuaweiJwsService::new);

    /**
     * These fields are static, so a setter call on any instance replaces the value for all of
     * them. Read them through getLog, getInternalFactory and getSmsRetrieverService, which
     * substitute a no-op object for null.
     */
    public static ILog log;
    public static IInternalFactory internalFactory;
    public static ISmsRetrieverService smsRetrieverService;

    @Override
    public void setLog(ILog log) {
        HuaweiCoreService.log = log;
    }

    @Override
    public void setInternalFactory(IInternalFactory internalFactory) {
        HuaweiCoreService.internalFactory = internalFactory;
    }

    @Override
    public void setSmsRetrieverService(ISmsRetrieverService service) {
        HuaweiCoreService.smsRetrieverService = service;
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.Huawei;
    }

    @Override
    public IdProviderService getIdProviderService() {
        return idProviderProvider.getInstance();
    }

    @Override
    public SmsRetrieverPlatformManager getSmsRetrieverPlatformManager() {
        return smsPlatformManagerProvider.getInstance();
    }

    @Override
    public String ObtainAdvertisingId(Context ctx, KeyValueStorage storage) {
        // The advertising id is queried only while HuaweiFlags.initialized is false; once the flag
        // is true the method skips straight to returning null.
        if (!HuaweiFlags.initialized.get()) {
            getLog().v("HuaweiAdvertisingHelper", "getAdvertisingId - query android id");
            try {
                final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);

                //Check if user has opted out of tracking
                if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {

                    // An empty id from the service does not overwrite storage; the value last
                    // saved under instance_advertising_id is returned instead.
                    if (TextUtils.isEmpty(adInfo.getId())) {
                        return storage.getValue("instance_advertising_id");
                    }

                    // A non-empty id is committed before it is returned, so a later empty answer
                    // can fall back to it.
                    storage
                            .putValue("instance_advertising_id", adInfo.getId())
                            .commit();
                    return adInfo.getId();
                }

                //User has opted out of tracking
                getLog().d("HuaweiAdvertisingHelper", "getAdvertisingId - Huawei Mobile AdvertisingId usage blocked by a user");

            } catch (IOException e) {
                //Unrecoverable error connecting to Huawei services (e.g., the old version of the service doesn't support getting AdvertisingId)
                getLog().e("HuaweiAdvertisingHelper", "getAdvertisingId - Unrecoverable error connecting to Huawei services (e.g.,\nthe old version of the service doesn't support getting AdvertisingId)", e);
            } catch (Exception e) {
                getLog().e("HuaweiAdvertisingHelper", "getAdvertisingId - unknown error", e);
            }
        }
        // Reached when the flag is set, adInfo is null, tracking is limited, or an exception was
        // caught.
        return null;
    }

    @Override
    public SmsRetrieverResult SmsRetrieverService(Bundle data) {
        // The cast throws ClassCastException if the extra holds another type; a missing status
        // yields null rather than a result.
        final Status status = (Status) data.get("com.huawei.hms.auth.api.phone.EXTRA_STATUS");
        if (status == null) {
            return null;
        }
        // Any non-zero code is passed through with an empty message; for example, a code of 7
        // gives SmsRetrieverResult(7, "").
        if (status.getStatusCode() != 0) {
            return new SmsRetrieverResult(status.getStatusCode(), "");
        }
        final String message = (String) data.get("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE");
        if (TextUtils.isEmpty(message)) {
            // a successful status without a message text is reported as code 13
            return new SmsRetrieverResult(13, "");
        }
        // The status code is 0 here, so a delivered text yields SmsRetrieverResult(0, message).
        return new SmsRetrieverResult(status.getStatusCode(), message);
    }

    @Override
    public boolean isServiceAvailable(Context context, @Nullable Action<String> statusCallback) {
        final ILog log = getLog();
        final HuaweiApiAvailability huaweiApi = HuaweiApiAvailability.getInstance();
        final int status = huaweiApi.isHuaweiMobileServicesAvailable(context);

        // The same error string is both logged and handed to the callback.
        final String statusString = huaweiApi.getErrorString(status);
        log.v("HuaweiHelper", String.format("play service check result: %s", statusString));
        // status codes 1, 3 and 9 are treated as unavailable services
        final boolean isPlayServicesAvailable = status != 1 && status != 3 && status != 9;
        // The callback runs only when it is supplied and HMS is judged unavailable; a status of 2,
        // for example, counts as available and triggers nothing.
        if (statusCallback != null && !isPlayServicesAvailable) {
            statusCallback.run(statusString);
        }
        return isPlayServicesAvailable;
    }

    @Override
    public JwsService getJwsService() {
        return jwsServiceProvider.getInstance();
    }

    @Override
    public IPlatformUtils getUtils() {
        return utilsProvider.getInstance();
    }

    /**
     * Never returns null, so callers such as ObtainAdvertisingId and isServiceAvailable can log
     * before setLog is called.
     */
    public static ILog getLog() {
        return log != null ? log : noOpLog;
    }

    /**
     * Never returns null; before a factory is set, delivered messages and refreshes are silently
     * dropped.
     */
    public static IInternalFactory getInternalFactory() {
        return internalFactory != null ? internalFactory : noOpInternalFactory;
    }

    /**
     * Never returns null; before a service is set, the no-op lambda absorbs every call.
     */
    public static ISmsRetrieverService getSmsRetrieverService() {
        return smsRetrieverService != null ? smsRetrieverService : noOpSmsRetrieverService;
    }
}
