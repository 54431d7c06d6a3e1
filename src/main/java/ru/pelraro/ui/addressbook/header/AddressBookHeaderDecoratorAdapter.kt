package ru.pelraro.ui.addressbook.header

import android.graphics.drawable.Drawable

/**
 * An address book list as its letter dividers see it: the rows on top that belong to no section,
 * where the address book's own rows start, the section (letter) of each row and the divider
 * drawn for it. T is the type of the list's contacts.
 */
interface AddressBookHeaderDecoratorAdapter<T> {

    fun getHeaderItemCount(): Int

    fun getSectionOffset(): Int

    /**
     * The section of the row at this position, or -1 for a row outside the address book.
     */
    fun getAddressBookSection(position: Int): Int

    fun getSectionDivider(position: Int): Drawable?
}
