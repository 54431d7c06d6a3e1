package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the device plays animations: the system's animator duration scale (developer options,
 * accessibility "remove animations") is not set to zero.
 */
public final class Animations {

    private Animations() {
    }

    public static boolean isAnimationEnabled(Context context) {
        float scale = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale != 0f;
    }
}
