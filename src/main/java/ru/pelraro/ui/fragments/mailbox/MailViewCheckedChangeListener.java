/*
 * Forwards checked-state changes to MailViewFragment.onMailCheckedChanged, passing the stored
 * fragment, the toggled button and its new checked value unchanged, so all handling lives in the
 * fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.widget.CompoundButton;

public final class MailViewCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MailViewFragment fragment;

    public MailViewCheckedChangeListener(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MailViewFragment.onMailCheckedChanged(this.fragment, compoundButton, isChecked);
    }
}
