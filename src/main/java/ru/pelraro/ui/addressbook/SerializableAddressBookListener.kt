package ru.pelraro.ui.addressbook

import java.io.Serializable

/**
 * An address book listener that can travel in the fragment's arguments.
 */
interface SerializableAddressBookListener : AddressBookFragmentListener, Serializable
