/*
 * Turns a view click into a call to the static LetterReminderDelegate.onCancelClick with the held
 * delegate and the clicked view.
 */
package ru.pelraro.ui.reminder;

import android.view.View;

public final class LetterReminderViewClickListener implements View.OnClickListener {
    public final LetterReminderDelegate delegate;

    public LetterReminderViewClickListener(LetterReminderDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        LetterReminderDelegate.onCancelClick(this.delegate, view);
    }
}
