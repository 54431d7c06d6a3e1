/*
 * Adapts a click to NewFilterFragment.onApplyToMessagesContainerClick, passing the fragment given
 * at construction and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class NewFilterApplyToMessagesClickListener implements View.OnClickListener {
    public final NewFilterFragment fragment;

    public NewFilterApplyToMessagesClickListener(NewFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NewFilterFragment.onApplyToMessagesContainerClick(fragment, view);
    }
}
