package ru.pelraro.portal.kit.search

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Date
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.portal.kit.config.search.CallsDelegate
import ru.pelraro.portal.kit.config.search.ContactsNavigator
import ru.pelraro.portal.kit.config.search.SearchHostResolver
import ru.pelraro.portal.kit.config.search.SingleSearchNavigator
import ru.pelraro.search.CallsFacilityProvider
import ru.pelraro.search.SearchNavigator
import ru.pelraro.ui.addressbook.card.ContactActivity
import ru.pelraro.ui.addressbook.model.ContactInfo

/**
 * Hands the portal's search the mail application's contacts, filter pickers and calls. The search
 * covers the letters when the single search replaces the mail search screen, else the contacts
 * alone; it offers no cloud or web search, so their files are never asked for; the letters' more
 * filters pick their dates and folder with the application's pickers.
 */
class SearchHostResolverImpl(
    private val context: Context,
    private val searchConfig: SearchConfig,
    val contactsNavigator: ContactsNavigator,
    val singleSearchNavigator: SingleSearchNavigator,
    val callsDelegate: CallsDelegate
) : SearchHostResolver {

    override val isIdSearchEnabled: Boolean get() = false

    override val isMailFiltersEnabled: Boolean get() = searchConfig.isSingleSearchEnabled()

    override val isOfflineSearchEnabled: Boolean get() = searchConfig.isOfflineSearchEnabled()

    override val isCloudEnabled: Boolean get() = false

    override val isWebSearchEnabled: Boolean get() = false

    override val isMailEnabled: Boolean get() = searchConfig.isSingleSearchEnabled()

    override val callsFacilityProvider: CallsFacilityProvider = object : CallsFacilityProvider {
        override val isCallsEnabled: Boolean get() = false
    }

    override val navigator: SearchNavigator = object : SearchNavigator {

        override fun openContact(contactInfo: ContactInfo, from: String) {
            context.startActivity(
                Intent(context, ContactActivity::class.java)
                    .putExtra("contactInfo", contactInfo)
                    .putExtra("from", from)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        override fun openUrl(url: String) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        override fun openFile(path: String?, name: String, isFolder: Boolean) {}

        override fun showFolderSelectionDialog(onSelected: (folderId: Long, folderName: String) -> Unit) =
            singleSearchNavigator.showFolderSelectionDialog(onSelected)

        override fun showDateSelectionDialog(beginDate: Date?, endDate: Date?, onSelected: (beginDate: Date, endDate: Date) -> Unit) =
            singleSearchNavigator.showDateSelectionDialog(beginDate, endDate, onSelected)
    }
}
