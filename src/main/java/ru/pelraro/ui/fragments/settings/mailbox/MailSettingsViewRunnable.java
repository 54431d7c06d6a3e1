/*
 * Runnable that keeps one view and, when run, passes it to MailSettingsFragment.hideView, so that
 * call can go anywhere a Runnable is accepted.
 */
package ru.pelraro.ui.fragments.settings.mailbox;

import android.view.View;

public final class MailSettingsViewRunnable implements Runnable {
    public final View view;

    public MailSettingsViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        MailSettingsFragment.hideView(this.view);
    }
}
