/*
 * Click listener for a whole contact result item. It routes clicks to
 * ContactViewHolder.onContactItemClick with the holder and contact captured at construction, plus
 * the clicked view.
 */
package ru.pelraro.search.metasearch.ui.search;

import android.view.View;

public final class ContactAltClickListener implements View.OnClickListener {

    public final ContactViewHolder viewHolder;
    public final SearchResultUi.Contact contact;

    public ContactAltClickListener(ContactViewHolder viewHolder,
                                   SearchResultUi.Contact contact
    ) {
        this.viewHolder = viewHolder;
        this.contact = contact;
    }

    @Override
    public final void onClick(View view) {
        ContactViewHolder.onContactItemClick(this.viewHolder, this.contact, view);
    }
}
