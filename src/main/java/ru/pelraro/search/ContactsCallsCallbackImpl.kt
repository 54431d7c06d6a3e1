package ru.pelraro.search

import android.content.Context
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Calls a contact found by the search: the calls screen is opened with the contact's address,
 * the contact's name and the screen the call came [from].
 */
@LogConfig(logTag = "ContactsCallsCallbackImpl")
class ContactsCallsCallbackImpl(
    private val context: Context,
    private val callsFacilityProvider: CallsFacilityProvider,
    private val from: String
) : ContactsCallsCallback {

    override fun onCallClick(contactType: String, name: String, contact: String) {
        if (!callsFacilityProvider.isCallsEnabled) {
            LOG.w("Calls are off, no call to a $contactType contact")
            return
        }
        CallsActivity.start(context, contact, name, from)
    }

    companion object {
        private val LOG = Log.getLog(ContactsCallsCallbackImpl::class.java)
    }
}
