/*
 * Defines the view contract shared by the folder, search and thread lists: folder changes, loading
 * and empty states, list refresh, decorations, banners, and loading or hiding ads for a given
 * cause.
 */
package ru.pelraro.ui.fragments.mailbox.list

import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.MailsDecoration

interface ItemsListView {

    fun onFolderChanged(folder: MailBoxFolder?)

    fun refreshList()

    fun showLoadingState()

    fun showEmptyState()

    fun addDecoration(mailsDecoration: MailsDecoration)

    fun showBanners(banners: List<FolderBanner>)

    fun loadAds(loadCause: AdsLoadCause)

    fun hideAds()
}
