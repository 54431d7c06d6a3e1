/*
 * Connects the portal screen to its presenter and super app bar. It creates the presenter with
 * itself as the view, so presenter callbacks land here. It creates the bar and sends the bar's
 * item selections back to presenter.selectApp. The host calls init, then forwards lifecycle, state
 * saving and app lists through the plain methods.
 */
package ru.pelraro.portal.kit.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.theme.InternalThemeChangeListener
import ru.pelraro.portal.apps.bar.SuperAppBar
import ru.pelraro.portal.apps.bar.SuperAppBarImpl
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.prefetch.AppPrefetcher
import ru.pelraro.portal.kit.presenter.PortalKitPresenter
import ru.pelraro.portal.kit.presenter.PresenterFactory
import ru.pelraro.portal.kit.utils.AppsUtils
import ru.pelraro.portal.kit.utils.InputMethodManager
import ru.pelraro.portal.kit.utils.PortalTrackerImpl

class PortalKitView(
    presenterFactory: PresenterFactory,
    private val context: Context,
	private val inputMethodManager: InputMethodManager,
    private val showInfoMessageDelegate: ShowInfoMessageDelegate,
	private val currentServiceHost: CurrentServiceHost,
    navHost: PortalNavHost,
    appPrefetcher: AppPrefetcher,
    tracker: PortalTrackerImpl
) : PortalKitPresenter.View,
	InternalThemeChangeListener {

    /**
     * Passing this makes the presenter call back into the View overrides below.
     */
    private val presenter: PortalKitPresenter = presenterFactory.createPortalKitPresenter(context, this, navHost)
    private val itemSelectedListener = ItemSelectedListenerImpl()

    private val superAppBar: SuperAppBar = SuperAppBarImpl(context, navHost, appPrefetcher, tracker)

    /**
     * Registered at construction, so selections made after attachView reach the presenter.
     */
    init {
        superAppBar.setItemSelectedListener(itemSelectedListener)
    }

    override fun onThemeChanged(isOn: Boolean) {
        superAppBar.setThemeOn(isOn)
    }

    override fun hideKeyboard() {
        inputMethodManager.hideKeyboard()
    }

    override fun showAvailabilityMessage(availability: AppsUtils.AppAvailability) {
        // Any other value, including ACCOUNT_IS_NULL, falls back to the generic app_not_available
        // text.
        val errorMessage = when (availability) {
            AppsUtils.AppAvailability.NOT_AVAILABLE_FOR_IMAP -> R.string.app_not_available_for_imap
            AppsUtils.AppAvailability.NOT_AVAILABLE_FOR_CHILD -> R.string.app_not_available_for_child
            else -> R.string.app_not_available
        }.let(context::getString)
        showInfoMessageDelegate.showMessage(errorMessage)
    }

    override fun setItems(items: List<SuperAppItem>, baseItem: SuperAppItem?, homeItem: SuperAppItem?) {
        superAppBar.setItems(items, baseItem, homeItem)
    }

    override fun onAnimationProgress(progress: Float) {
        superAppBar.setScrollProgress(progress)
    }

    /**
     * Clears the current service host and the bar's active item.
     */
    fun refresh() {
        currentServiceHost.clear()
        superAppBar.clearActiveItem()
    }

    /**
     * The bar is attached to rootView, restoring its saved state, before the presenter's onCreate
     * receives the extras.
     */
    fun init(activity: Activity, rootView: ViewGroup, extras: Bundle?, savedInstanceState: Bundle?) {
        superAppBar.attachView(rootView, activity, savedInstanceState)
        presenter.onCreate(extras, savedInstanceState)
    }

    fun onDestroy() {
        presenter.onDestroy()
    }

    fun restoreState(state: Bundle) {
        superAppBar.restoreState(state)
    }

    fun saveState(state: Bundle) {
        superAppBar.onSaveInstanceState(state)
    }

    fun setApps(apps: Collection<TabAppAdapter>) {
        presenter.setApps(apps)
    }

    fun onPause() {
        presenter.onPause()
    }

    /**
     * This does not only check. It calls selectApp, so it also selects the app when the presenter
     * allows it.
     */
    fun isAppAvailable(appId: String): Boolean {
        return presenter.selectApp(appId)
    }

    private inner class ItemSelectedListenerImpl : SuperAppBar.ItemSelectedListener {
        override fun onItemSelected(item: SuperAppItem) {
            // The Boolean from selectApp is not used here.
            presenter.selectApp(item.id)
        }
    }
}
