/*
 * Opens the search app through PortalKitHelper, passing SearchFragmentParams whose openedFrom is
 * the caller's SearchFromScreen converted to the search module's OpenedFrom.
 */
package ru.pelraro.portal.kit.search

import android.content.Context
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.portal.features.SearchFromScreen
import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.search.SearchFragmentParams
import ru.pelraro.search.metasearch.ui.OpenedFrom

object PortalSearchHelper {

    @JvmStatic
    fun openSearch(context: Context, searchFromScreen: SearchFromScreen) {
        PortalKitHelper.openApp(
            context,
            PortalAppIdProviderImpl.searchAppId,
            SearchFragmentParams(
                openedFrom = searchFromScreen.toOpenedFrom()
            )
        )
    }

    /**
     * The when is the expression body, so it must cover every SearchFromScreen constant; adding a
     * constant fails to compile until it is mapped here.
     */
    private fun SearchFromScreen.toOpenedFrom() =
        when (this) {
            SearchFromScreen.CLOUD -> OpenedFrom.CLOUD
            SearchFromScreen.CONTACTS -> OpenedFrom.CONTACTS
            SearchFromScreen.MAIL -> OpenedFrom.MAIL
        }
}
