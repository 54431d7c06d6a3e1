/*
 * Runnable that calls MailsFragment.forwardPulseNavigate with the fragment given at construction,
 * so the call can be posted.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class MailsPulseNavigateRunnable implements Runnable {
    public final MailsFragment fragment;

    public MailsPulseNavigateRunnable(MailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MailsFragment.forwardPulseNavigate(fragment);
    }
}
