/*
 * Forwards a click to ContactsSectionAdapter.onAllContactsClick with the captured adapter and the
 * clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

import android.view.View;

public final class ContactsAllClickListener implements View.OnClickListener {
    public final ContactsSectionAdapter adapter;

    public ContactsAllClickListener(ContactsSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ContactsSectionAdapter.onAllContactsClick(adapter, view);
    }
}
