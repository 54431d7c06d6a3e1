/*
 * Supplies and deletes the HMS instance identity behind the generic IdProviderService contract,
 * turning HMS ApiException into library-level signals.
 */
package ru.pelraro.libverify.platform.huawei.id;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import ru.pelraro.libverify.platform.gcm.IdException;
import ru.pelraro.libverify.platform.gcm.IdProviderService;

public class HuaweiIdProvider implements IdProviderService {
    @Override
    public void deleteId(@NonNull Context context) throws IdException {
        try {
            HmsInstanceId.getInstance(context).deleteAAID();
        } catch (ApiException exc) {
            // Wrapped so that callers only ever see the library's IdException type.
            throw new IdException(exc);
        }
    }

    @SuppressWarnings("HardCodedStringLiteral")
    @Override
    public void getId(@NonNull Context context, @NonNull String appId, final IdProviderCallback callback) {
        try {
            // The token is requested for the given app id under the "HCM" scope and reported
            // through the callback on the calling thread; failures go to onException instead of
            // being thrown.
            final String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            callback.onIdProviderCallback(token);
        } catch (ApiException exc) {
            callback.onException(exc);
        }
    }
}
