package ru.pelraro.util.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A sound the app plays through SoundService. A sound that is skippable is dropped when another
 * one is queued behind it; one that is interruptable stops when another one starts.
 */
public interface Sound extends Serializable {

    boolean isInterruptable();

    boolean isSkippable();

    /**
     * Prepares the sound for playing, or gives null when it must not play now.
     */
    @Nullable
    MediaResource setUp(Context context);
}
