/*
 * Wraps a BottomToolBar built from the activity and forwards lifecycle, back-press, counter and
 * state calls to it. The activity must implement NavDrawerResolver, CoordinatorLayoutResolver,
 * AccountSelectionListener and FadeListener, since each is cast from it at construction.
 */
package ru.pelraro.ui.fragments.mailbox.bottombar

import android.app.Activity
import android.os.Bundle
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.FadeListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.PositionableView
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory
import ru.pelraro.utils.CastUtils

class NonPortalBottomBar(activity: Activity, snackbarUpdater: SnackbarUpdater, presenterFactory: PresenterFactory) {
    /**
     * Declared before bottomToolBar because that initializer calls getDrawerDelegate on it, and
     * Kotlin runs property initializers in declaration order.
     */
    private val navDrawerResolver: NavDrawerResolver = castTo(activity, NavDrawerResolver::class.java)
    private val coordinatorLayoutResolver: CoordinatorLayoutResolver = castTo(activity, CoordinatorLayoutResolver::class.java)

    val bottomToolBar: BottomToolBar = BottomToolBarFactory(activity).createBottomToolBar(
            castTo(activity, AccountSelectionListener::class.java),
            castTo(activity, FadeListener::class.java),
            presenterFactory,
            navDrawerResolver.getDrawerDelegate(),
            snackbarUpdater)

    private fun <T> castTo(activity: Activity, toClass: Class<T>): T {
        return CastUtils.checkedCastTo(activity, toClass)
    }

    /**
     * BottomToolbarDelegate receives this view, through the dispatcher, when the layout holds a
     * SwipeableCoordinatorLayout.
     */
    fun getPositionableView(): PositionableView = bottomToolBar.positionableView

    fun handleBackPressed(): Boolean = bottomToolBar.onBackPressed()

    fun updateCounter(counter: Long) {
        bottomToolBar.setFolderId(counter)
    }

    fun destroy() {
        bottomToolBar.onDestroy()
    }

    fun resume() {
        bottomToolBar.onResume()
    }

    /**
     * The toolbar is initialized here with or without a saved bundle, so this call is also its
     * first setup; the last argument is always null.
     */
    fun restoreState(activity: Activity, savedInstanceState: Bundle?) {
        bottomToolBar.initialize(activity, navDrawerResolver, coordinatorLayoutResolver, savedInstanceState, null)
    }

    fun saveState(outState: Bundle) {
        bottomToolBar.saveState(outState)
    }
}
