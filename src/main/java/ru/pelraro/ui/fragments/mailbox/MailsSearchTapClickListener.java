/*
 * Adapts a click to MailsFragment.forwardSearchTapClick, passing the stored fragment and the
 * clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class MailsSearchTapClickListener implements View.OnClickListener {
    public final MailsFragment fragment;

    public MailsSearchTapClickListener(MailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MailsFragment.forwardSearchTapClick(fragment, view);
    }
}
