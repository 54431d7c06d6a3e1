/*
 * A Runnable that calls MailViewFragment.runDeferredUpdate with the fragment given at construction
 * when run.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class MailViewUpdateRunnable implements Runnable {
    public final MailViewFragment fragment;

    public MailViewUpdateRunnable(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MailViewFragment.runDeferredUpdate(this.fragment);
    }
}
