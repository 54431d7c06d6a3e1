/*
 * Address-book screen for picking a contact by phone. It reuses AddressBookFragment and swaps in
 * an adapter whose row subtitle is the contact's formatted phone number. It also uses a presenter
 * built for the permission-handling flow.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.domain.Contact
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.addressbook.AddressBookAdapter
import ru.pelraro.ui.addressbook.AddressBookFragment
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.PhoneUtils

class SelectPhoneFragment : AddressBookFragment() {

    override lateinit var presenter: AddressBookPresenter

    override fun createAddressBookAdapter(
        accounts: Set<String>,
        callableDomains: Set<String>
    ): AddressBookAdapter {
        // Image loader and last-seen manager come from the Locator tied to this fragment's
        // context, so the adapter must be created while the fragment is attached.
        return object : AddressBookAdapter(
            requireActivity(),
            Locator.from(requireContext()).locate(ImageLoaderRepository::class.java),
            Locator.from(requireContext()).locate(LastSeenManager::class.java),
            accounts,
            addressBookListener
        ) {
            // Shows the contact's first phone number, formatted
            override fun getSubtitle(contact: Contact): String =
                if (contact.phones.isNotEmpty()) {
                    // Takes whichever number the phones collection iterates first; a null from
                    // formatPhone becomes an empty subtitle, as does a contact with no phones.
                    PhoneUtils.formatPhone(contact.phones.iterator().next().phoneNumber).orEmpty()
                } else ""
        }
    }

    /**
     * Passes this fragment and its permissions delegate so the presenter can drive permission
     * requests.
     */
    override fun createPresenter(): AddressBookPresenter =
        presenterFactory.createAddressBookPresenterForPermissions(this, permissionsDelegate)

    companion object {
        @JvmStatic
        fun newInstance(): SelectPhoneFragment = SelectPhoneFragment()
    }
}
