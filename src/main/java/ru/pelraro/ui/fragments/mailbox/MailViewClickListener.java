/*
 * Click listener that passes the stored fragment and the clicked view to
 * MailViewFragment.onMailClick and does nothing else.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class MailViewClickListener implements View.OnClickListener {
    public final MailViewFragment fragment;

    public MailViewClickListener(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MailViewFragment.onMailClick(this.fragment, view);
    }
}
