/*
 * Adapts a click to MailsFragment.forwardFilterTapClick, passing the stored Spinner, rather than a
 * fragment, together with the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;
import android.widget.Spinner;

public final class SpinnerClickListener implements View.OnClickListener {
    public final Spinner spinner;

    public SpinnerClickListener(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View view) {
        MailsFragment.forwardFilterTapClick(spinner, view);
    }
}
