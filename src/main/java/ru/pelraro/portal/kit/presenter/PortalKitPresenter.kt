package ru.pelraro.portal.kit.presenter

import android.os.Bundle
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.utils.AppsUtils

/**
 * Contract between the portal screen's apps bar and its presenter: which apps the bar shows and
 * which of them may be opened for the current account.
 */
interface PortalKitPresenter {

    fun onCreate(extras: Bundle?, savedInstanceState: Bundle?)

    fun onPause()

    fun onDestroy()

    fun setApps(apps: Collection<TabAppAdapter>)

    /**
     * Opens the app when the current account may use it.
     *
     * @return false when the app is unknown or not available, in which case nothing opens.
     */
    fun selectApp(appId: String): Boolean

    interface View {
        fun hideKeyboard()

        fun showAvailabilityMessage(availability: AppsUtils.AppAvailability)

        fun setItems(items: List<SuperAppItem>, baseItem: SuperAppItem?, homeItem: SuperAppItem?)
    }
}
