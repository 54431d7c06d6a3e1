package com.vk.superapp.apps.internal

import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * The mini apps (and games) catalog screen: the presenter pages the apps into the view's list and
 * opens what the user picks.
 */
interface SuperappMiniAppsContract {

    interface View {
        /** The list the pagination binds to. */
        val appsList: RecyclerPaginatedView

        fun showApps(apps: List<BaseAppItem>)

        /** A page of apps; a reload replaces the list, other pages are appended. */
        fun showPaginatedResult(apps: List<BaseAppItem>, isReload: Boolean)

        fun showApp(app: WebApiApplication, viewUrl: String)

        fun showSection(sectionId: String, title: String?)

        fun showGames()

        /** Asks the user to log in; [appId] is the app that asked for it, null for the games. */
        fun showLogin(appId: Long?)

        fun showError()
    }

    interface Presenter {
        fun onAttach(view: View)

        fun onDetach()

        fun onOpenApp(appId: Int)

        fun onOpenApp(app: WebApiApplication)

        fun onClearRecents()

        fun onShowApps()

        fun onShowMore(sectionId: String, title: String?)

        fun onShowGames()

        fun onSearch(query: String)
    }
}
