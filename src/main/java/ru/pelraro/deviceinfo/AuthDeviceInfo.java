package ru.pelraro.deviceinfo;

import android.content.Context;

/**
 * The device info that a sign-in sends with its request; the host provider reads it back from
 * the request's extras in place of the current one.
 */
public class AuthDeviceInfo extends DeviceInfo {
    private static final long serialVersionUID = 1L;

    public AuthDeviceInfo(Context context) {
        super(context);
    }
}
