package ru.pelraro.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class Vibration {

    private Vibration() {
    }

    /**
     * A short buzz of the given length (milliseconds) and strength (1 to 255; the strength is
     * ignored before Android 8). Does nothing on a device without a vibrator.
     */
    public static void vibrate(Context context, long durationMillis, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMillis, amplitude));
        } else {
            vibrator.vibrate(durationMillis);
        }
    }
}
