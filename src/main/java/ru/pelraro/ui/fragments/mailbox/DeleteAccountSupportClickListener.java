/*
 * Adapts a click to DeleteAccountFragment.onSupportButtonClick, passing the fragment given at
 * construction and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class DeleteAccountSupportClickListener implements View.OnClickListener {
    public final DeleteAccountFragment fragment;

    public DeleteAccountSupportClickListener(DeleteAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DeleteAccountFragment.onSupportButtonClick(fragment, view);
    }
}
