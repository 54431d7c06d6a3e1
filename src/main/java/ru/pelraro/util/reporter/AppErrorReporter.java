/*
 * Error reporter whose builders, on show, tell the session tracker the user saw an error, play the
 * error sound unless withoutSound was called, and record themselves as the last shown builder
 * before the base builder displays the message. hide withdraws only the most recently shown
 * message. report shows a builder with no settings applied.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;
import ru.pelraro.utils.analytics.SessionTracker;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

public class AppErrorReporter extends AbstractErrorReporter {
    @NonNull
    private final SoundService soundService;

    @NonNull
    private final SessionTracker sessionTracker;
    /**
     * The last builder whose show ran. It stays null until then and is never reset, so a second
     * hide repeats the removal on the same builder.
     */
    @Nullable
    private BuilderImpl lastShown;

    public AppErrorReporter(@NonNull Context context, @NonNull SessionTracker sessionTracker, @NonNull SoundService soundService) {
        super(context);
        this.sessionTracker = sessionTracker;
        this.soundService = soundService;
    }

    @Override
    public void report() {
        // With no message set, the base show displays nothing, yet the session tracker, the sound
        // and the analytics report still fire.
        createBuilder().show();
    }

    @Override
    public void hide() {
        if (lastShown != null) {
            lastShown.hide();
        }
    }

    @NonNull
    @Override
    public Builder createBuilder() {
        return new BuilderImpl(getContext(), getLifecycleHandler());
    }

    private class BuilderImpl extends BaseBuilder<Builder> implements Builder {
        private boolean soundEnabled = true;

        private BuilderImpl(Context context, ActivityLifecycleHandler lifecycleHandler) {
            super(context, lifecycleHandler);
        }

        @Override
        public void show() {
            sessionTracker.onErrorSeenByUser();
            // Set before the display happens, so hide targets this builder even if neither a
            // snackbar nor a toast ends up shown.
            lastShown = this;
            if (soundEnabled) {
                soundService.play(Sounds.errorSound());
            }
            super.show();
        }

        @Override
        public Builder withoutSound() {
            soundEnabled = false;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
