/*
 * Lets a screen finish with an optional result intent, with an optional listener that is told when
 * finishing has completed.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface FinishableView {
    void finishWithResult(@Nullable Intent intent, @Nullable OnFinishCompleteListener listener);

    interface OnFinishCompleteListener {
        void onFinishComplete();
    }
}
