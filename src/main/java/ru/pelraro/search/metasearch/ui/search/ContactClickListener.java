/*
 * Click listener for a contact's call button. It has the same fields as ContactAltClickListener
 * but routes to ContactViewHolder.onCallButtonClick instead of the item handler.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class ContactClickListener implements View.OnClickListener {

    public final ContactViewHolder viewHolder;
    public final SearchResultUi.Contact contact;

    public ContactClickListener(ContactViewHolder viewHolder,
                                SearchResultUi.Contact contact
    ) {
        this.viewHolder = viewHolder;
        this.contact = contact;
    }

    @Override
    public final void onClick(View view) {
        ContactViewHolder.onCallButtonClick(this.viewHolder, this.contact, view);
    }
}
