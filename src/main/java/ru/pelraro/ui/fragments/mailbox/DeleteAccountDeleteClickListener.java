/*
 * Adapts a click to DeleteAccountFragment.onDeleteButtonClick, passing the fragment given at
 * construction and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class DeleteAccountDeleteClickListener implements View.OnClickListener {
    public final DeleteAccountFragment fragment;

    public DeleteAccountDeleteClickListener(DeleteAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DeleteAccountFragment.onDeleteButtonClick(fragment, view);
    }
}
