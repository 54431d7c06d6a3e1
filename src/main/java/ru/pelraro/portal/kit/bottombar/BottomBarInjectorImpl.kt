/*
 * Keeps per-app views for the bottom bar: appViews for the left slot and suspendedViews for the
 * middle slot, plus a default middle view. A view is shown on the attached bar only when its app
 * id matches PortalKit.currentAppId. currentView and currentAppId record which middle view is
 * showing, and a null id means the default. While no bar is attached, the maps still update but
 * nothing is shown.
 */
package ru.pelraro.portal.kit.bottombar

import android.view.View
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.bottombar.BottomBar

class BottomBarInjectorImpl : InternalBottomBarInjector {

    private val appViews = hashMapOf<String, View>()
    private val suspendedViews = hashMapOf<String, View>()

    private var defaultView: View? = null
    private var currentView: View? = null
    private var currentAppId: String? = null

    private var bottomBar: BottomBar? = null

    override fun setDefaultView(view: View) {
        // The default view is shown at once and currentAppId is reset, even if an app's middle
        // view was showing.
        defaultView = view.also {
            bottomBar?.setMiddleView(it)
            currentView = it
            currentAppId = null
        }
    }

    fun removeSuspendedView(appId: String) {
        suspendedViews.remove(appId)
    }

    fun attachBottomBar(bar: BottomBar) {
        bottomBar = bar
    }

    fun detachBottomBar() {
        bottomBar = null
    }

    override fun putAppView(appId: String, view: View) {
        appViews[appId] = view
        // The view is stored for every app, but it is placed in the left slot only for the current
        // app.
        if (PortalKit.currentAppId == appId) {
            bottomBar?.setLeftView(view)
        }
    }

    fun removeAppView(appId: String) {
        appViews.remove(appId)
    }

    override fun putSuspendedView(appId: String, view: View) {
        val appState =
            (PortalKit.appsRepository.getAllApps()[appId] as TabAppAdapter?)?.hiddenAppLifecycleState
        // A view for an app in the CREATED hidden state is not kept for later restore, though it
        // is still shown if that app is current. An app id missing from the repository gives a
        // null state, so its view is stored.
        if (appState != HiddenAppLifecycleState.CREATED) {
            suspendedViews[appId] = view
        }
        if (PortalKit.currentAppId == appId) {
            bottomBar?.setMiddleView(view)
            currentView = view
            currentAppId = appId
        }
    }

    fun clearViews() {
        appViews.clear()
        suspendedViews.clear()
    }

    fun restoreAppView(appId: String) {
        val leftView = appViews[appId]
        val middleView = suspendedViews[appId]
        leftView?.let { putAppView(appId, it) }
        // A stored middle view is reapplied through putSuspendedView, which checks the state
        // again. Otherwise the default view is shown, unless this app already owns the middle
        // slot; for example, with currentAppId "a", restoring "a" leaves the slot untouched.
        if (middleView != null) {
            putSuspendedView(appId, middleView)
        } else if (currentAppId != appId) {
            defaultView?.let {
                bottomBar?.setMiddleView(it)
                currentView = it
                currentAppId = null
            }
        }
    }

    override fun refreshBottomBar(appUniqueId: String) {
        if (PortalKit.currentAppId == appUniqueId) {
            // Only the bar's left container is cleared; the appViews entry stays, so
            // restoreAppView can show it again.
            bottomBar?.clearLeftContainer()
        }
    }
}
