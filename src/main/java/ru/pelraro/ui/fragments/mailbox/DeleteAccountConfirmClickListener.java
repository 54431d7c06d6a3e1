/*
 * Adapts a click to DeleteAccountFragment.onConfirmDeleteClick, passing the fragment given at
 * construction and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class DeleteAccountConfirmClickListener implements View.OnClickListener {
    public final DeleteAccountFragment fragment;

    public DeleteAccountConfirmClickListener(DeleteAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DeleteAccountFragment.onConfirmDeleteClick(fragment, view);
    }
}
