/*
 * Reports whether Google Play services can be used on the device. It asks GoogleApiAvailability
 * for a status code, logs that code's readable name, and compares the code with
 * ConnectionResult.SUCCESS.
 */
package ru.pelraro.libverify.platform.firebase.availability;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;

import ru.pelraro.libverify.platform.core.ILog;
import ru.pelraro.libverify.platform.firebase.FirebaseCoreService;

public class PlayServicesChecker {
    public static boolean isPlayServicesAvailable(@NonNull Context context) {
        try {
            final ILog log = FirebaseCoreService.getLog();
            final GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
            final int availability = googleApi.isGooglePlayServicesAvailable(context);
            log.d("Utils", String.format("play services api availability: %s", CommonStatusCodes.getStatusCodeString(availability)));
            return availability == ConnectionResult.SUCCESS;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
