/*
 * Handles address book actions. Selecting a contact loads its addresses through the shared data
 * manager and opens the contact card for the first address. The call action starts the calls
 * screen. Address loading reports partial batches and the final result through one listener, and a
 * per-load flag lets the card open at most once: on the first non-empty batch, or else on
 * completion. The object is serializable so it can travel in fragment arguments.
 */
package ru.pelraro.ui.addressbook

import android.app.Activity
import android.content.Intent
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.addressbook.card.ContactActivity
import ru.pelraro.ui.addressbook.card.GenderNameResolver
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BrowseContactAddressBookListener")
object BrowseContactAddressBookListener : SerializableAddressBookListener {
    private val log = Log.getLog(BrowseContactAddressBookListener::class.java)

    @JvmStatic
    fun callContact(activity: Activity, contact: ContactViewState, dataManagerCall: DataManager.Call<DataManager.LoadAddressesListener>) {
        dataManagerCall.call(object : DataManager.LoadAddressesListener {
            // Set by whichever callback opens the card first, so that later batches and completion
            // do nothing.
            private var shown = false

            override fun onAddressesLoaded(addresses: List<AddressViewModel>) {
                if (!shown && addresses.isNotEmpty()) {
                    shown = true
                    showContact(activity, contact, addresses)
                }
            }

            // Completion with no earlier non-empty batch still goes to showContact, which logs and
            // returns if the result is empty.
            override fun onCompleted(result: List<AddressViewModel>) {
                if (!shown) {
                    shown = true
                    showContact(activity, contact, result)
                }
            }
        })
    }

    @MainThread
    @JvmStatic
    fun showContact(activity: Activity, contact: ContactViewState, loaded: List<*>?) {
        if (loaded == null || loaded.isEmpty()) {
            log.e("Unable to show contact info: no addresses loaded")
            return
        }

        // Only the first address is used, and the cast throws if that element is not an
        // AddressViewModel.
        val addressViewModel = loaded[0] as AddressViewModel
        openContactActivity(activity, contact, addressViewModel)
    }

    @MainThread
    private fun openContactActivity(activity: Activity, contact: ContactViewState, viewModel: AddressViewModel) {
        // The full and muted flags come from the address view model; the remaining fields are
        // filled from the contact by fillInfoBy.
        val info = ContactInfo(contact.contact.displayName, viewModel.email)
        info.full = viewModel.isFull
        info.muted = viewModel.isMuted
        info.fillInfoBy(GenderNameResolver(activity), contact.contact)

        val intent = Intent(activity, ContactActivity::class.java)
        intent.putExtra("contactInfo", info)
        intent.putExtra("from", "AddressBook")
        activity.startActivity(intent)
    }

    override fun onCallContact(contact: ContactViewState, activity: Activity?) {
        // Any activity that is not a FragmentActivity, including null, is ignored without logging.
        if (activity is FragmentActivity) {
            val email = contact.contact.email
            val displayName = contact.contact.displayName
            val status = contact.lastSeenInfo.statusText
            val name: String? = contact.lastSeenInfo.client?.name
            CallsActivity.start(activity, email, displayName, "address_book", status, name)
        }
    }

    override fun onContactSelected(contact: ContactViewState, activity: Activity?) {
        if (activity == null) {
            log.e("Unable to show contact info: activity is null")
            return
        }

        // The load hands back a call object, and callContact registers on it the listener that
        // opens the card.
        CommonDataManager.getInstance(activity.applicationContext)
                .loadAddresses(contact.contact.email) { call ->
                    callContact(activity, contact, call)
                }
    }

    override fun onMailToMyselfClicked() {
    }
}
