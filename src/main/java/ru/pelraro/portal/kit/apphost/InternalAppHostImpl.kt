/*
 * Keeps per-app UI state for tabbed apps, keyed by app id, and broadcasts changes to registered
 * listeners. The state covers spinner visibility, snackbar state, a scrollable view with an
 * optional rule, and a toolbar view. Setters such as showSpinner and registerScrollableView store
 * the value before notifying, so that onTabAppSelected can later replay it for the selected id.
 * onTabAppRemoved drops that id's state, and onTabAppAdded resets the visible spinner, toolbar,
 * bottom bar and view for the new app. The toolbar injector and backdrop delegate are attached and
 * cleared by the owner, and toolbar calls are skipped while no injector is set.
 */
package ru.pelraro.portal.kit.apphost

import android.view.View
import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottombar.BottomBarControllerImpl
import ru.pelraro.portal.kit.bottombar.BottomBarInjectorImpl
import ru.pelraro.portal.kit.bottombar.InternalBottomBarInjector
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.backdrop.ScrollableView
import ru.pelraro.ui.bottombar.BottomBar

/**
 * The navigator is only handed out by getBottomSheetNavigator, and analytics is used only by
 * showSpinner and hideSpinner.
 */
class InternalAppHostImpl(
    private val navigator: BottomSheetNavigator,
    private val analytics: Analytics
) : InternalAppHost {

    /**
     * Holds one view per app id, so a second registerScrollableView for the same id replaces the
     * earlier pair.
     */
    private val scrollableViews = HashMap<String, Pair<ScrollableView, Rule?>>()
    private val toolbarViews = HashMap<String, Pair<View, ThemeChangeListener?>>()
    /**
     * A missing key means nothing is replayed on selection, which differs from a stored false.
     */
    private val spinnerStates = HashMap<String, Boolean>()
    /**
     * Only read and removed here: restoreSnackbarState reads it, and dismissal,
     * removeSnackbarState and tab removal delete entries.
     */
    private val snackbarStates = HashMap<String, Pair<Boolean, SnackbarParams>>()

    /**
     * forEach on a CopyOnWriteArrayList walks a snapshot, so listeners may add or remove
     * themselves during a notification. Adding the same listener twice makes it receive each event
     * twice.
     */
    private val snackbarListeners = CopyOnWriteArrayList<InternalAppHost.SnackbarStateListener>()
    private val viewsChangedListeners = CopyOnWriteArrayList<InternalAppHost.ViewsChangedListener>()
    private val editModeListeners = CopyOnWriteArrayList<InternalAppHost.EditModeStateListener>()
    private val tabAppAdapterListeners = CopyOnWriteArrayList<InternalAppHost.TabAppAdapterChangedListener>()
    private val spinnerListeners = CopyOnWriteArrayList<InternalAppHost.SpinnerStateListener>()

    private val bottomBarController = BottomBarControllerImpl()
    private val bottomBarInjector = BottomBarInjectorImpl()

    /**
     * Nullable, and set and cleared only through the public setters below.
     */
    private var backDropDelegate: BackDropDelegate? = null
    private var toolbarInjector: ToolbarInjector? = null

    private fun notifyEditModeChanged(appId: String, enableEditMode: Boolean) {
        editModeListeners.forEach {
            it.onEditModeChanged(appId, enableEditMode)
        }
    }

    private fun notifyViewChanged(appId: String, view: ScrollableView, rule: Rule?) {
        viewsChangedListeners.forEach {
            it.onViewChanged(appId, view, rule)
        }
    }

    private fun notifyViewRemoved(appId: String) {
        viewsChangedListeners.forEach {
            it.onViewRemoved(appId)
        }
    }

    private fun notifyViewsReset(appId: String) {
        viewsChangedListeners.forEach {
            it.onViewsReset(appId)
        }
    }

    private fun notifySnackbarChanged(appId: String,
                                      isVisible: Boolean,
                                      params: SnackbarParams?) {
        snackbarListeners.forEach {
            it.onSnackbarStateChanged(appId, isVisible, params)
        }
    }

    private fun notifySpinnerChanged(appId: String, isVisible: Boolean) {
        spinnerListeners.forEach {
            it.onSpinnerStateChanged(appId, isVisible)
        }
    }

    private fun notifyTabAppAdapterChanged(newId: String) {
        tabAppAdapterListeners.forEach {
            it.onAppSelected(newId)
        }
    }

    private fun notifyTabFragmentAdded(id: String, fragment: Fragment) {
        tabAppAdapterListeners.forEach {
            it.onFragmentCreated(id, fragment)
        }
    }

    /**
     * Reports a destroyed fragment and is called only from onTabAppRemoved.
     */
    private fun notifyTabFragmentChanged(id: String, fragment: Fragment) {
        tabAppAdapterListeners.forEach {
            it.onFragmentDestroyed(id, fragment)
        }
    }

    /**
     * Reports a shown fragment and is called only from onTabAppSelected.
     */
    private fun notifyTabFragmentReplaced(id: String, fragment: Fragment) {
        tabAppAdapterListeners.forEach {
            it.onFragmentShown(id, fragment)
        }
    }

    /**
     * Sends nothing when the id has no stored view.
     */
    private fun restoreScrollableView(id: String) {
        val view = scrollableViews[id]
        view?.let {
            notifyViewChanged(id, view.first, view.second)
        }
    }

    private fun restoreSnackbarState(id: String) {
        snackbarStates[id]?.let {
            notifySnackbarChanged(id, it.first, it.second)
        }
    }

    private fun restoreSpinner(id: String) {
        spinnerStates[id]?.let {
            notifySpinnerChanged(id, it)
        }
    }

    /**
     * Needs both a stored toolbar and an attached injector. A toolbar registered while the
     * injector was null is injected only on a later selection or re-registration.
     */
    private fun restoreToolbar(id: String) {
        toolbarViews[id]?.let {
            toolbarInjector?.injectToolbar(id, it.first, it.second)
        }
    }

    fun addSpinnerListener(listener: InternalAppHost.SpinnerStateListener) {
        spinnerListeners.add(listener)
    }

    fun removeSpinnerListener(listener: InternalAppHost.SpinnerStateListener) {
        spinnerListeners.remove(listener)
    }

    fun addSnackbarListener(listener: InternalAppHost.SnackbarStateListener) {
        snackbarListeners.add(listener)
    }

    fun removeSnackbarListener(listener: InternalAppHost.SnackbarStateListener) {
        snackbarListeners.remove(listener)
    }

    fun addEditModeListener(listener: InternalAppHost.EditModeStateListener) {
        editModeListeners.add(listener)
    }

    fun removeEditModeListener(listener: InternalAppHost.EditModeStateListener) {
        editModeListeners.remove(listener)
    }

    fun addViewsChangedListener(listener: InternalAppHost.ViewsChangedListener) {
        viewsChangedListeners.add(listener)
    }

    /**
     * Adds to the same list as addTabAppAdapterChangedListener. Calling both with one listener
     * registers it twice.
     */
    override fun addTabAppAdapterStateListener(listener: InternalAppHost.TabAppAdapterChangedListener) {
        tabAppAdapterListeners.add(listener)
    }

    override fun addTabAppAdapterChangedListener(listener: InternalAppHost.TabAppAdapterChangedListener) {
        tabAppAdapterListeners.add(listener)
    }

    override fun removeTabAppAdapterChangedListener(listener: InternalAppHost.TabAppAdapterChangedListener) {
        tabAppAdapterListeners.remove(listener)
    }

    fun removeViewsChangedListener(listener: InternalAppHost.ViewsChangedListener) {
        viewsChangedListeners.remove(listener)
    }

    override fun onTabAppIdChanged(app: TabAppAdapter, newId: String) {
        notifyTabAppAdapterChanged(newId)
    }

    /**
     * Listeners learn of the new fragment before the reset. The spinner is hidden only in
     * listeners and spinnerStates is left unchanged, so a stored true is still replayed on the
     * next selection. The toolbar is removed from the injector, but its toolbarViews entry is
     * kept.
     */
    override fun onTabAppAdded(app: TabAppAdapter, fragment: Fragment) {
        notifyTabFragmentAdded(app.appId, fragment)
        val appId = app.appId
        notifySpinnerChanged(appId, false)
        toolbarInjector?.removeToolbar(appId)
        bottomBarInjector.refreshBottomBar(appId)
        notifyViewRemoved(appId)
    }

    /**
     * Every stored entry for the id is dropped, so reselecting it later replays nothing. Its
     * bottom bar views, both app and suspended, are removed as well.
     */
    override fun onTabAppRemoved(app: TabAppAdapter, fragment: Fragment) {
        notifyTabFragmentChanged(app.appId, fragment)
        val appId = app.appId
        spinnerStates.remove(appId)
        snackbarStates.remove(appId)

        scrollableViews.remove(appId)
        notifyViewsReset(appId)

        toolbarViews.remove(appId)
        toolbarInjector?.removeToolbar(appId)

        bottomBarInjector.removeAppView(appId)
        bottomBarInjector.removeSuspendedView(appId)
    }

    /**
     * The shown fragment is announced first, and then each stored state is replayed in turn. Any
     * state kind that has no entry for the id is skipped.
     */
    override fun onTabAppSelected(app: TabAppAdapter, fragment: Fragment) {
        val appId = app.appId

        // Replay the stored state of the selected app to listeners and injectors
        notifyTabFragmentReplaced(appId, fragment)
        restoreSpinner(appId)
        restoreSnackbarState(appId)
        restoreScrollableView(appId)
        restoreToolbar(appId)
        bottomBarInjector.restoreAppView(appId)
    }

    /**
     * Stores false before notifying, so a later selection replays the hidden state. An example:
     * show, then hide, then reselect gives listeners false.
     */
    override fun hideSpinner(appId: String) {
        analytics.logEvent("onHideSpinner_View", hashMapOf("appId" to appId))
        spinnerStates[appId] = false
        notifySpinnerChanged(appId, false)
    }

    override fun showSpinner(appId: String) {
        analytics.logEvent("onShowSpinner_View", hashMapOf("appId" to appId))
        spinnerStates[appId] = true
        notifySpinnerChanged(appId, true)
    }

    override fun setBottomBarView(appId: String, view: View) {
        bottomBarInjector.putAppView(appId, view)
    }

    /**
     * The pair is stored even when no injector is attached, so that restoreToolbar can inject it
     * on a later selection.
     */
    override fun registerToolbar(appId: String, toolbar: View, listener: ThemeChangeListener?) {
        toolbarViews[appId] = Pair(toolbar, listener)
        toolbarInjector?.injectToolbar(appId, toolbar, listener)
    }

    /**
     * Stored before notifying so that onTabAppSelected and getScrollableView see the same view.
     */
    override fun registerScrollableView(appId: String, view: ScrollableView, rule: Rule?) {
        scrollableViews[appId] = Pair(view, rule)
        notifyViewChanged(appId, view, rule)
    }

    override fun getScrollableView(appId: String): ScrollableView? {
        return scrollableViews[appId]?.first
    }

    /**
     * Only the scrollable view is dropped, and the toolbar and bottom bar entries for the id stay.
     */
    override fun removeAppViews(appId: String) {
        scrollableViews.remove(appId)
        notifyViewsReset(appId)
    }

    /**
     * Edit mode is not stored, so it is not replayed when the app is selected again.
     */
    override fun setEditMode(appId: String, enableEditMode: Boolean) {
        notifyEditModeChanged(appId, enableEditMode)
    }

    /**
     * Removes the stored state without notifying, unlike onSnackbarDismissed, which also tells
     * listeners the snackbar is hidden with null params.
     */
    override fun removeSnackbarState(appId: String) {
        snackbarStates.remove(appId)
    }

    override fun onSnackbarDismissed(appId: String) {
        snackbarStates.remove(appId)
        notifySnackbarChanged(appId, false, null)
    }

    /**
     * Both the controller and the injector receive the same bar, and releaseBottomBars detaches
     * both.
     */
    fun attachBottomBar(bottomBar: BottomBar) {
        bottomBarController.attachBar(bottomBar)
        bottomBarInjector.attachBottomBar(bottomBar)
    }

    fun releaseBottomBars() {
        bottomBarController.detachBar()
        bottomBarInjector.detachBottomBar()
    }

    override fun getBackDropDelegate(): BackDropDelegate? {
        return backDropDelegate
    }

    /**
     * The delegate is only stored and returned here, and is never called.
     */
    fun setBackDropDelegate(backDropDelegate: BackDropDelegate) {
        this.backDropDelegate = backDropDelegate
    }

    fun clearBackDropDelegate() {
        backDropDelegate = null
    }

    fun setToolbarInjector(injector: ToolbarInjector) {
        toolbarInjector = injector
    }

    fun clearToolbarInjector() {
        toolbarInjector = null
    }

    override fun getBottomSheetNavigator(): BottomSheetNavigator {
        return navigator
    }

    override fun getBottomBarInjector(): InternalBottomBarInjector {
        return bottomBarInjector
    }

    /**
     * Builds a new list on each call from the registered toolbars whose listener is non-null. The
     * order follows HashMap iteration, and toolbars registered later are not reflected in a list
     * already returned.
     */
    override fun getThemeChangeListeners(): CopyOnWriteArrayList<ThemeChangeListener> {
        return CopyOnWriteArrayList(toolbarViews.entries
                                            .map { it.value.second }
                                            .filterNotNull())
    }

    /**
     * Clears views only. Spinner and snackbar states and all listeners are kept, and no
     * notification is sent.
     */
    fun clearAll() {
        scrollableViews.clear()
        toolbarViews.clear()
        bottomBarInjector.clearViews()
    }
}
