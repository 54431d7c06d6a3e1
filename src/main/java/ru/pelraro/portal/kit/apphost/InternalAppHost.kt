/*
 * Declares what the portal screen calls to run its hosted tab apps. The screen reports tab
 * fragments being added, removed and selected, sets each app's bottom bar view and edit mode, and
 * reaches the shared backdrop, drawer navigator, bottom bar injector and theme listeners. The
 * nested listener interfaces report changes keyed by app id.
 */
package ru.pelraro.portal.kit.apphost

import android.view.View
import java.util.concurrent.CopyOnWriteArrayList
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottombar.InternalBottomBarInjector
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.backdrop.ScrollableView

/**
 * The portal screen's side of [AppHost]: it is told when tab apps come, go and are selected, keeps
 * what each app registered, and tells its listeners.
 */
interface InternalAppHost : AppHost {

    fun addTabAppAdapterStateListener(listener: TabAppAdapterChangedListener)

    fun addTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener)

    fun removeTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener)

    fun onTabAppIdChanged(app: TabAppAdapter, newId: String)

    fun onTabAppAdded(app: TabAppAdapter, fragment: Fragment)

    fun onTabAppRemoved(app: TabAppAdapter, fragment: Fragment)

    fun onTabAppSelected(app: TabAppAdapter, fragment: Fragment)

    fun setBottomBarView(appId: String, view: View)

    fun getScrollableView(appId: String): ScrollableView?

    fun removeAppViews(appId: String)

    fun setEditMode(appId: String, enableEditMode: Boolean)

    fun removeSnackbarState(appId: String)

    /**
     * Null while no backdrop delegate is set. The portal activity sets one in onCreate and clears
     * it in onDestroy.
     */
    fun getBackDropDelegate(): BackDropDelegate?

    fun getBottomSheetNavigator(): BottomSheetNavigator

    fun getBottomBarInjector(): InternalBottomBarInjector

    /**
     * Iteration over this list runs on a snapshot, so listeners can be added or removed while it
     * is being walked.
     */
    fun getThemeChangeListeners(): CopyOnWriteArrayList<ThemeChangeListener>

    /**
     * Both addTabAppAdapterStateListener and addTabAppAdapterChangedListener take this one
     * listener type. Each callback names the app by its id.
     */
    interface TabAppAdapterChangedListener {
        /** The app with this id is now the current one. */
        fun onAppSelected(id: String)

        fun onFragmentCreated(id: String, instance: Fragment)

        fun onFragmentShown(id: String, instance: Fragment)

        fun onFragmentDestroyed(id: String, instance: Fragment)
    }

    interface ViewsChangedListener {
        fun onViewChanged(appId: String, view: ScrollableView, rule: Rule?)

        fun onViewRemoved(appId: String)

        fun onViewsReset(appId: String)
    }

    interface EditModeStateListener {
        fun onEditModeChanged(appId: String, enableEditMode: Boolean)
    }

    interface SpinnerStateListener {
        fun onSpinnerStateChanged(appId: String, isVisible: Boolean)
    }

    interface SnackbarStateListener {
        fun onSnackbarStateChanged(appId: String, isVisible: Boolean, params: SnackbarParams?)
    }
}
