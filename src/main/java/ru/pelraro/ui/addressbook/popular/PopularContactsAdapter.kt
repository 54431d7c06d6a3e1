package ru.pelraro.ui.addressbook.popular

import android.app.Activity
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.addressbook.AddressBookAdapter
import ru.pelraro.ui.addressbook.AddressBookFragmentListener
import ru.pelraro.ui.addressbook.base.LastSeenManager

/**
 * The popular contacts block of the address book: contact rows like the address book's own, shown
 * above it under their own divider.
 */
class PopularContactsAdapter(
    activity: Activity,
    imageLoader: ImageLoaderRepository,
    lastSeenManager: LastSeenManager,
    listener: AddressBookFragmentListener,
    callsEnabled: Boolean,
    allowedEmails: Set<String>,
    blockedEmails: Set<String>
) : AddressBookAdapter(activity, imageLoader, lastSeenManager, listener, callsEnabled, allowedEmails, blockedEmails)
