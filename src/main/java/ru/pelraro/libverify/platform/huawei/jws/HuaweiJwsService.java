/*
 * Obtains a system integrity attestation from HMS Safety Detect and hands the resulting JWS string
 * back through a JwsServiceCallback. The caller's nonce array is first filled in place with fresh
 * random bytes, then sent with the API key to sysIntegrity. The result arrives later on the task
 * listeners, not on return from getJws.
 */
package ru.pelraro.libverify.platform.huawei.jws;

import android.content.Context;
import android.os.Build;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp;
import com.huawei.hms.support.api.safetydetect.SafetyDetect;
import com.huawei.hms.support.api.safetydetect.SafetyDetectClient;
import com.huawei.hms.support.api.safetydetect.SafetyDetectStatusCodes;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.core.JwsService;
import ru.pelraro.libverify.platform.core.JwsServiceCallback;
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService;

public class HuaweiJwsService implements JwsService {
    @Override
    public void getJws(Context context, byte[] nonce, String apiKey, final JwsServiceCallback callback) {
        final ILog log = HuaweiCoreService.getLog();

        SafetyDetectClient client = SafetyDetect.getClient(context);

        SecureRandom random;

        try {
            // Uses the platform's strong generator from Android O onward and SHA1PRNG before that;
            // nextBytes overwrites the whole array, so the caller controls the nonce's length but
            // not its content.
            random = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? SecureRandom.getInstanceStrong() : SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(nonce);
        } catch (NoSuchAlgorithmException e) {
            // In this case the nonce keeps whatever bytes the caller passed, and the request still
            // goes ahead.
            log.e("HuaweiJwsService", e.getMessage());
        }

        client.sysIntegrity(nonce, apiKey)
                .addOnSuccessListener(new OnSuccessListener<SysIntegrityResp>() {
                    @Override
                    public void onSuccess(SysIntegrityResp sysIntegrityResp) {
                        //Indicates communication with the service was successful.
                        String jwsStr = sysIntegrityResp.getResult();
                        callback.onSuccess(jwsStr);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The callback is notified before logging, so a callback that throws skips
                        // the log line.
                        callback.onFailure(e);
                        
                        // HMS API errors carry a status code that is turned into its readable name
                        // for the log; any other exception logs only its message.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            log.e("HuaweiJwsService", "Error: "
                                    + SafetyDetectStatusCodes.getStatusCodeString(apiException.getStatusCode())
                                    + ": " + apiException.getMessage());
                        } else {
                            log.e("HuaweiJwsService", "ERROR:" + e.getMessage());
                        }
                    }
                });
    }
}
