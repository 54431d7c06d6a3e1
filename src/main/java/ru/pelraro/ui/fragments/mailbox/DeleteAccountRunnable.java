/*
 * A Runnable that, when run, calls DeleteAccountFragment.onShowKeyboardRequested with the fragment
 * given at construction.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class DeleteAccountRunnable implements Runnable {
    public final DeleteAccountFragment fragment;

    public DeleteAccountRunnable(DeleteAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        DeleteAccountFragment.onShowKeyboardRequested(this.fragment);
    }
}
