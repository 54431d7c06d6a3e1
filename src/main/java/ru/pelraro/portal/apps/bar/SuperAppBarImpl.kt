/*
 * Wraps a SuperAppBarView and its presenter behind the SuperAppBar interface. Item lists and the
 * selection listener go to the presenter, while theme, state, scroll and attach calls go straight
 * to the view. Construction links the view to the presenter and registers this object as a
 * navigation listener on the host's controller, so each navigation to a tab adapter selects the
 * matching app in the bar. Calls that scroll the view, namely restoreState and onNavigated with a
 * known app, need attachView to have run first, because the view's recycler is assigned only in
 * inflate.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.presenter.SuperAppBarPresenter
import ru.pelraro.portal.apps.bar.presenter.SuperAppBarPresenterImpl
import ru.pelraro.portal.kit.navigation.core.NavigationListener
import ru.pelraro.portal.kit.navigation.portal.PortalNavController
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.prefetch.AppPrefetcher
import ru.pelraro.portal.kit.utils.PortalTrackerImpl

class SuperAppBarImpl(
    context: Context,
    navHost: PortalNavHost,
    appPrefetcher: AppPrefetcher,
    tracker: PortalTrackerImpl
) : SuperAppBar, NavigationListener<TabAppAdapter> {

    private val view = SuperAppBarView(context)

    private val navController: PortalNavController = navHost.navController
    /**
     * The presenter receives the same view instance and navHost, so the view and the presenter act
     * on one shared bar.
     */
    private val presenter: SuperAppBarPresenter = SuperAppBarPresenterImpl(view, appPrefetcher, tracker, navHost)

    init {
        view.setPresenter(presenter)
        // Registration happens at construction, so navigation events can arrive before attachView
        // has inflated the layout.
        navController.addNavigationListener(this)
    }

    override fun setItemSelectedListener(listener: SuperAppBar.ItemSelectedListener) {
        presenter.setItemSelectedListener(listener)
    }

    override fun setItems(
        items: List<SuperAppItem>,
        baseItem: SuperAppItem?,
        homeItem: SuperAppItem?
    ) {
        presenter.setItems(items, baseItem, homeItem)
    }

    override fun setThemeOn(isThemeOn: Boolean) {
        view.setThemeOn(isThemeOn)
    }

    override fun restoreState(state: Bundle) {
        view.restoreState(state)
    }

    override fun attachView(
        rootView: ViewGroup,
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        view.inflate(rootView, activity, savedInstanceState)
    }

    override fun clearActiveItem() {
        view.clearActiveItem()
    }

    override fun setScrollProgress(value: Float) {
        view.applyScrollProgress(value)
    }

    override fun onNavigated(destination: TabAppAdapter) {
        // The destination's appId is matched against the adapter's item ids. An unknown id changes
        // nothing, and the presenter is not notified on this path.
        view.selectAppById(destination.appId)
    }

    override fun onSaveInstanceState(state: Bundle) {
        view.saveState(state)
    }
}
