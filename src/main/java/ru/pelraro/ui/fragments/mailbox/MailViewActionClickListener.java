/*
 * Click listener that forwards each click, with the clicked view, to
 * MailViewFragment.onMailActionClick for the fragment it was built with.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class MailViewActionClickListener implements View.OnClickListener {
    public final MailViewFragment fragment;

    public MailViewActionClickListener(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MailViewFragment.onMailActionClick(this.fragment, view);
    }
}
