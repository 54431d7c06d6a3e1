/*
 * Adapts a click to MailsFragment.forwardSearchIconClick, passing the stored fragment and the
 * clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class MailsSearchIconClickListener implements View.OnClickListener {
    public final MailsFragment fragment;

    public MailsSearchIconClickListener(MailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MailsFragment.forwardSearchIconClick(fragment, view);
    }
}
