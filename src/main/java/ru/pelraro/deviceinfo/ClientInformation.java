/*
 * Holds one process-wide instance of the device id, the device info and an installation id, all
 * read when the instance is first made. from() builds it on first use with double-checked locking
 * on a volatile field. It passes the application context, so no Activity is kept.
 */
package ru.pelraro.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * The identifiers and device description that requests carry: the device id, an id of this
 * installation (made once and kept in the preferences) and the device info.
 */
public class ClientInformation {

    private static final String PREF_UDID = "ru.pelraro.client_udid";
    /**
     * Volatile, so a thread that sees a non-null value outside the lock also sees its fields fully
     * set.
     */
    private static volatile ClientInformation instance;

    private final String deviceId;
    private final String udid;
    private final DeviceInfo deviceInfo;

    private ClientInformation(Context context) {
        deviceId = new DeviceId().getDeviceId(context);
        deviceInfo = new DeviceInfo(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // On the first run nothing is saved, so a random UUID is made and stored with apply(),
        // which writes in the background. Later runs read the same id until the preferences are
        // cleared.
        String saved = prefs.getString(PREF_UDID, null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_UDID, saved).apply();
        }
        udid = saved;
    }

    public static ClientInformation from(Context context) {
        if (instance == null) {
            synchronized (ClientInformation.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and contexts passed later are
                    // ignored.
                    instance = new ClientInformation(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUdid() {
        return udid;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
