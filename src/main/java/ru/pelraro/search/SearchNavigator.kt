package ru.pelraro.search

import java.util.Date
import ru.pelraro.ui.addressbook.model.ContactInfo

/**
 * Where the search hands over to the mail application: a found contact, link or cloud file opens
 * in the application's screens, and the advanced filters pick a folder or dates with its dialogs.
 */
interface SearchNavigator {

    /** [from] names the screen the contact is opened from, for the contact card's analytics. */
    fun openContact(contactInfo: ContactInfo, from: String)

    fun openUrl(url: String)

    /** Opens a cloud file or folder ([isFolder]) by its [path] (null when the search gave none) and [name]. */
    fun openFile(path: String?, name: String, isFolder: Boolean)

    fun showFolderSelectionDialog(onSelected: (folderId: Long, folderName: String) -> Unit)

    /** Opens the date picker on the range picked last (null ends for none). */
    fun showDateSelectionDialog(
        beginDate: Date?,
        endDate: Date?,
        onSelected: (beginDate: Date, endDate: Date) -> Unit
    )
}
