package ru.pelraro.ui.addressbook.card

import android.content.Context

/**
 * Made by the address book for the contact card when it copies a person's details from a contact
 * (ContactInfo.fillInfoBy); the card reads nothing from it yet.
 */
class GenderNameResolver(context: Context)
