/*
 * Click listener for one contact row that keeps the adapter, the ContactModel and its position,
 * and on click passes them with the clicked View to ContactsSectionAdapter.onContactClick.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

import android.view.View;

import ru.pelraro.ui.popup.email.ContactModel;

public final class ContactItemClickListener implements View.OnClickListener {
    public final ContactsSectionAdapter adapter;
    public final ContactModel contact;
    /**
     * The position is stored when the listener is made and is never updated afterwards.
     */
    public final int position;

    public ContactItemClickListener(ContactsSectionAdapter adapter,
                                    ContactModel contact, int position) {
        this.adapter = adapter;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ContactsSectionAdapter.onContactClick(adapter, contact, position, view);
    }
}
