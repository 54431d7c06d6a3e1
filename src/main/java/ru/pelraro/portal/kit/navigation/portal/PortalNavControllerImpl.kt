package ru.pelraro.portal.kit.navigation.portal

import android.content.Intent
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.activity.AppsChooserActivity
import ru.pelraro.portal.kit.apphost.InternalAppHostImpl
import ru.pelraro.portal.kit.navigation.core.NavigationListener
import ru.pelraro.portal.kit.prefetch.AppPrefetchResolver
import ru.pelraro.portal.kit.view.CurrentServiceHost

/**
 * Shows the portal's tab apps in one container of the portal screen: each app's fragment is added
 * once, under its app id as the tag, and kept hidden (brought down to the app's hidden lifecycle
 * state) while another app is shown. The app host hears of each added and shown app.
 */
class PortalNavControllerImpl(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int,
    private val appHost: InternalAppHostImpl
) : PortalNavController, CurrentServiceHost, AppPrefetchResolver {

    private val listeners = CopyOnWriteArrayList<NavigationListener<TabAppAdapter>>()

    /** The app shown now; null before the first one and after [clear]. */
    var currentApp: TabAppAdapter? = null
        private set

    override fun addNavigationListener(listener: NavigationListener<TabAppAdapter>) {
        listeners += listener
    }

    override fun navigate(app: TabAppAdapter) {
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val existing = fragmentManager.findFragmentByTag(app.appId)
        val fragment = existing ?: app.createFragment().also { transaction.add(containerId, it, app.appId) }
        val allApps = PortalKit.appsRepository.getAllTabApps()
        fragmentManager.fragments.filter { it !== fragment && it.id == containerId && !it.isHidden }.forEach {
            transaction.hide(it)
            transaction.setMaxLifecycle(it, hiddenState(allApps[it.tag]))
        }
        transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()
        currentApp?.takeIf { it !== app }?.onPause()
        currentApp = app
        PortalKit.currentAppId = app.appId
        if (existing == null) {
            appHost.onTabAppAdded(app, fragment)
        }
        appHost.onTabAppIdChanged(app, app.appId)
        appHost.onTabAppSelected(app, fragment)
        app.onResume()
        listeners.forEach { it.onNavigated(app) }
    }

    override fun openChooseApps() {
        activity.startActivity(Intent(activity, AppsChooserActivity::class.java))
    }

    override fun clear() {
        currentApp = null
    }

    /** Adds the app's fragment hidden, so that its screen is ready when the user opens it. */
    override fun prefetch(appId: String): Boolean {
        val app = PortalKit.appsRepository.getAllTabApps()[appId] ?: return false
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.findFragmentByTag(appId) != null) return false
        val fragment: Fragment = app.createFragment()
        fragmentManager.beginTransaction().add(containerId, fragment, appId).hide(fragment)
            .setMaxLifecycle(fragment, hiddenState(app)).commitNow()
        appHost.onTabAppAdded(app, fragment)
        return true
    }

    private fun hiddenState(app: TabAppAdapter?): Lifecycle.State =
        if (app?.hiddenAppLifecycleState == HiddenAppLifecycleState.STARTED) Lifecycle.State.STARTED else Lifecycle.State.CREATED
}
