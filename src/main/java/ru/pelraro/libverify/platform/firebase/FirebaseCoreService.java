package ru.pelraro.libverify.platform.firebase;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import ru.pelraro.libverify.platform.core.IInternalFactory;
import ru.pelraro.libverify.platform.core.ILog;

/**
 * The Google (Firebase) side of the verification platform: the log and the push factory that the
 * host sets, kept in static fields like HuaweiCoreService's, with no-op fallbacks while unset.
 */
public class FirebaseCoreService {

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

    public static final IInternalFactory noOpInternalFactory = new IInternalFactory() {
        @Override
        public void deliverGcmMessageIntent(Context ctx, String senderId, Map<String, String> extras) {
        }

        @Override
        public void refreshGcmToken(@NonNull Context ctx) {
        }
    };

    public static ILog log;
    public static IInternalFactory internalFactory;

    public void setLog(ILog log) {
        FirebaseCoreService.log = log;
    }

    public void setInternalFactory(IInternalFactory internalFactory) {
        FirebaseCoreService.internalFactory = internalFactory;
    }

    /**
     * Never null, like the internal factory's getter.
     */
    public static ILog getLog() {
        return log != null ? log : noOpLog;
    }

    public static IInternalFactory getInternalFactory() {
        return internalFactory != null ? internalFactory : noOpInternalFactory;
    }
}
