package ru.pelraro.libverify.notifications;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * The colour of a sender's avatar: one of a fixed palette, picked by the sender's name, so one
 * sender always gets the same colour.
 */
public final class AvatarColors {

    private static final int[] COLORS = {
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
            0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFF7CB342, 0xFFF4511E,
    };

    private AvatarColors() {
    }

    @ColorInt
    public static int colorFor(@Nullable String from) {
        int hash = from == null ? 0 : from.hashCode();
        return COLORS[Math.floorMod(hash, COLORS.length)];
    }
}
