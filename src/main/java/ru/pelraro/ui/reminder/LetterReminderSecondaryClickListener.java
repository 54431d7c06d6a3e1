/*
 * Turns a view click into a call to the static LetterReminderDelegate.onTimeClick with the held
 * delegate and the clicked view.
 */
package ru.pelraro.ui.reminder;

import android.view.View;

public final class LetterReminderSecondaryClickListener implements View.OnClickListener {
    public final LetterReminderDelegate delegate;

    public LetterReminderSecondaryClickListener(LetterReminderDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        LetterReminderDelegate.onTimeClick(this.delegate, view);
    }
}
