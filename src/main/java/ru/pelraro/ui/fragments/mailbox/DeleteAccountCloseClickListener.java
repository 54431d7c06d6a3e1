/*
 * Adapts a click to DeleteAccountFragment.onCloseClick, passing the fragment given at construction
 * and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class DeleteAccountCloseClickListener implements View.OnClickListener {
    public final DeleteAccountFragment fragment;

    public DeleteAccountCloseClickListener(DeleteAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DeleteAccountFragment.onCloseClick(fragment, view);
    }
}
