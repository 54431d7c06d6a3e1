/*
 * Shows a contact result with an avatar, a highlighted name and contact string, a badge for the
 * kind of suggestion, and a call button. A row click goes to the contact callback with the live
 * adapter position. A call click first records analytics and then goes to ContactsCallsCallback,
 * which may be null. The Factory passes the same three collaborators to every holder, and the
 * companion functions repeat both click paths for callers that supply the holder and the contact.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemContactBinding
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper

class ContactViewHolder(
    itemView: View,
    onContactClickListener: (SearchResultUi.Contact, Int) -> Unit,
    contactsCallsCallback: ContactsCallsCallback?,
    searchScreenAnalyticsHelper: SearchScreenAnalyticsHelper
) : SearchViewHolder<SearchResultUi.Contact>(itemView) {

    private val clickListener = onContactClickListener

    private val callsCallback = contactsCallsCallback

    private val analyticsHelper = searchScreenAnalyticsHelper

    private val binding = SuperappsearchItemContactBinding.bind(itemView)

    override fun bind(item: SearchResultUi.Contact) {
        binding.root.setOnClickListener { clickListener.invoke(item, adapterPosition) }
        loadImage(item.imageUrl, binding.contactImage)
        binding.contactName.text = getStyledText(item.name, item.getHighlight(), false)

        binding.contactType.text = getStyledText(item.contact, item.getHighlight(), false)
        // The badge container is hidden only for RESULT. Inside it, CONTACT_SUGGEST shows
        // contactBadge and EMAILS_FROM_SUGGEST shows the emails-from badge, so any other type
        // shows an empty container.
        binding.contactBadgeContainer.isVisible = item.type != SearchResultUi.Contact.Type.RESULT
        binding.contactBadge.isVisible = item.type == SearchResultUi.Contact.Type.CONTACT_SUGGEST
        binding.contactBadgeEmailsFrom.isVisible = item.type == SearchResultUi.Contact.Type.EMAILS_FROM_SUGGEST
        // isInvisible keeps the button's space in the layout, so rows line up whether or not a
        // call is available.
        binding.contactCall.isInvisible = !item.isCallAvailable

        // The callback is fixed for the life of the holder, so when it is null bind never sets a
        // call listener; the check also lets the compiler smart-cast the val inside the lambda.
        if (callsCallback != null) {
            binding.contactCall.setOnClickListener {
                // Analytics is recorded before the callback with the current adapter position, and
                // the callback then gets the contact type, the name and the contact string.
                analyticsHelper.onContactCallClick(item, adapterPosition)
                callsCallback.onCallClick(item.contactType, item.name, item.contact)
            }
        }
    }

    class Factory(
        private val onContactClickListener: (SearchResultUi.Contact, Int) -> Unit,
        private val contactsCallsCallback: ContactsCallsCallback?,
        private val searchScreenAnalyticsHelper: SearchScreenAnalyticsHelper
    ) : BaseViewHolderFactory<SearchResultUi.Contact>() {
        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.Contact> = ContactViewHolder(
            itemView = inflate(parent, R.layout.superappsearch_item_contact),
            onContactClickListener = onContactClickListener,
            contactsCallsCallback = contactsCallsCallback,
            searchScreenAnalyticsHelper = searchScreenAnalyticsHelper
        )
    }

    companion object {
        @JvmStatic
        fun onContactItemClick(holder: ContactViewHolder, contact: SearchResultUi.Contact, view: View) =
            holder.clickListener.invoke(contact, holder.adapterPosition)

        @JvmStatic
        fun onCallButtonClick(holder: ContactViewHolder, contact: SearchResultUi.Contact, view: View) {
            holder.analyticsHelper.onContactCallClick(contact, holder.adapterPosition)
            // The safe call means the analytics event is recorded even when no calls callback was
            // supplied.
            holder.callsCallback?.onCallClick(contact.contactType, contact.name, contact.contact)
        }
    }
}
