/*
 * Adapts the counter's completion callback into a static call on DeleteAccountFragment, passing
 * along the fragment and the state captured at construction; it holds no other state.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.view.CounterTextView;

public final class DeleteAccountCompleteListener implements CounterTextView.CounterCompleteListener {
    public final DeleteAccountFragment fragment;
    public final DeleteAccountState state;

    public DeleteAccountCompleteListener(DeleteAccountFragment fragment, DeleteAccountState state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public final void onComplete() {
        DeleteAccountFragment.onStateChanged(this.fragment, this.state);
    }
}
