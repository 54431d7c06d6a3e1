/*
 * Runs a SafetyNet attestation and keeps the resulting JWS for later polling through getJwsResult.
 * requestAttestation clears previous state, builds a nonce of 24 SecureRandom bytes followed by a
 * fixed prefix plus the current time, and calls SafetyNet with the API key from resources. The
 * success listener stores a non-empty JWS. The failure listener only logs, so the result stays
 * null. cancelRequest sets a flag that either listener checks first, resetting state instead of
 * storing or logging, so a cancelled request leaves no result.
 */
package ru.pelraro.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.my.mail.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "SafetyVerifyManager", logLevel = Level.D)
public class SafetyVerifyManager {

    private static final Log LOG = Log.getLog(SafetyVerifyManager.class);

    private final Random random = new SecureRandom();
    private final OnSuccessListener<SafetyNetApi.AttestationResponse> successListener = new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
        @Override
        public void onSuccess(SafetyNetApi.AttestationResponse response) {
            // A cancelled request discards the response, and reset also clears the flag, ready for
            // the next call.
            if(cancelRequested) {
                LOG.d("SafetyNet request was cancelled");
                reset();
                return;
            }

            String result = response.getJwsResult();
            if (!TextUtils.isEmpty(result)) {
                LOG.d("On safety verify complete");
                // An empty JWS is not stored, so getJwsResult keeps returning null after such a
                // response.
                attestationJws = result;
            } else {
                LOG.w("Invalid jws response");
            }
        }
    };

    private final OnFailureListener failureListener = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            if(cancelRequested) {
                LOG.d("SafetyNet request was cancelled");
                reset();
                return;
            }

            if(e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                LOG.w("Error : Status code : " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()) + ". " +
                        "Status message : " + apiException.getStatusMessage());
            } else {
                LOG.w("Error : " + e.getMessage());
            }
        }
    };

    /**
     * The flag and the result are shared between the caller's methods and the listener callbacks.
     * requestAttestation clears both at its start.
     */
    private boolean cancelRequested;
    @Nullable
    private String attestationJws;

    public static SafetyVerifyManager getInstance(Context context) {
        return Locator.from(context).locate(SafetyVerifyManager.class);
    }

    /**
     * Result layout: the 24 random bytes first, then data in the default charset, so the total
     * length is 24 plus the encoded length of data. Closing a ByteArrayOutputStream has no effect,
     * and toByteArray still works afterwards.
     */
    private byte[] buildNonceBytes(String data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] nonce = new byte[24];
        random.nextBytes(nonce);
        try {
            bytes.write(nonce);
            bytes.write(data.getBytes(Charset.defaultCharset()));
        } catch (IOException e) {
            // whatever was written so far is returned below
        } finally {
            try {
                bytes.close();
            } catch (IOException e) {
                LOG.e(e.getMessage(), e);
            }
        }
        return bytes.toByteArray();
    }

    private void reset() {
        attestationJws = null;
        cancelRequested = false;
    }

    public void cancelRequest() {
        LOG.d("Cancel safetyNet request");
        cancelRequested = true;
    }

    @Nullable
    public String getJwsResult() {
        return attestationJws;
    }

    public void requestAttestation(@NonNull Context context) {
        // Resetting first drops any earlier JWS and any pending cancel. A cancel issued before
        // this call therefore does not affect the new request.
        reset();

        Context appContext = context.getApplicationContext();

        // Without Play Services no request is sent, and getJwsResult stays null after the reset
        // above.
        if(!GooglePlayServicesUtil.isPlayServicesAvailable(appContext)) {
            LOG.w("PlayServices is not available");
            return;
        }

        // The time in milliseconds makes this string differ between calls, and the random bytes
        // prepended in buildNonceBytes make each nonce unique in any case.
        String nonceUniqueValue = "com.my.mail" + System.currentTimeMillis();
        byte[] nonceData = buildNonceBytes(nonceUniqueValue);
        String apiKey = appContext.getString(R.string.google_api_key);

        LOG.d("Started request in safetyNet API");
        SafetyNet.getClient(appContext).attest(nonceData, apiKey)
                .addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }
}
