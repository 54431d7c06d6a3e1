package ru.pelraro.deviceinfo;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's Android id, the one identifier requests and links send as the device id.
 */
public class DeviceId {

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
