/*
 * A Runnable that calls MailViewFragment.runDeferredRefresh with the fragment given at
 * construction when run.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class MailViewRunnable implements Runnable {
    public final MailViewFragment fragment;

    public MailViewRunnable(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MailViewFragment.runDeferredRefresh(this.fragment);
    }
}
