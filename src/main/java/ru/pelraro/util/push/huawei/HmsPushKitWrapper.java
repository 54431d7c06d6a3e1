/*
 * Gets and deletes the HMS push token through HmsInstanceId and reports whether Huawei Mobile
 * Services are present. Both token calls turn an ApiException into an unchecked
 * IllegalStateException, so callers see a failure as a runtime exception that still carries the
 * HMS cause.
 */
package ru.pelraro.util.push.huawei;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import ru.pelraro.libverify.platform.huawei.utils.HuaweiServicesAvailability;
import ru.pelraro.util.push.AvailabilityCheckResult;
import ru.pelraro.util.push.AvailabilityCheckResultNotAvailable;
import ru.pelraro.util.push.PushKitWrapper;

/**
 * Huawei Mobile Services push as the transport uses it: the token of the app's HMS id, asked for
 * the HMS push scope.
 */
public class HmsPushKitWrapper implements PushKitWrapper {

    private static final String TOKEN_SCOPE = "HCM";

    private final Context mContext;

    public HmsPushKitWrapper(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public String getPushTokenFromPushKit() {
        try {
            // The token is requested for the app id from the string resource and the fixed scope;
            // an ApiException never reaches the caller as such and is wrapped below.
            return HmsInstanceId.getInstance(mContext).getToken(
                    mContext.getString(com.my.mail.R.string.hms_push_app_id), TOKEN_SCOPE);
        } catch (ApiException e) {
            throw new IllegalStateException("No HMS push token", e);
        }
    }

    @Override
    public void deleteToken() {
        try {
            // deleteToken removes the whole HMS id through deleteAAID, not only a token for one
            // scope.
            HmsInstanceId.getInstance(mContext).deleteAAID();
        } catch (ApiException e) {
            throw new IllegalStateException("Unable to delete the HMS id", e);
        }
    }

    @NonNull
    @Override
    public AvailabilityCheckResult checkForAvailability() {
        return createAvailabilityResult(mContext);
    }

    /**
     * Available when the device has Huawei Mobile Services; the user cannot install them from
     * the app.
     */
    static AvailabilityCheckResult createAvailabilityResult(Context context) {
        // When the services are missing, the check ends early with the shared not-available
        // result.
        if (!HuaweiServicesAvailability.isAvailable(context)) {
            return new AvailabilityCheckResultNotAvailable();
        }
        // The result is available but not user-recoverable, so the recovery notification does
        // nothing.
        return new AvailabilityCheckResult() {
            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public boolean isUserRecoverable() {
                return false;
            }

            @Override
            public void showUserRecoveryNotification(@NonNull Context context) {
            }
        };
    }
}
