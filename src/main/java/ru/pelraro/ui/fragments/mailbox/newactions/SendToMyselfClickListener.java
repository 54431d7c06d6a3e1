/*
 * Forwards a click, with the captured adapter and the clicked View, to
 * ContactsSectionAdapter.onSendToMyselfClick.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

import android.view.View;

public final class SendToMyselfClickListener implements View.OnClickListener {
    public final ContactsSectionAdapter adapter;

    public SendToMyselfClickListener(ContactsSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactsSectionAdapter.onSendToMyselfClick(adapter, view);
    }
}
