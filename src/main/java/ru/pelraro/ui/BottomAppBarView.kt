package ru.pelraro.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.fragments.view.toolbar.BottomBarAnimatorBridge
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.navigation.DrawerDelegate
import ru.pelraro.ui.popup.PopupOwnerDelegate
import ru.pelraro.ui.popup.PopupOwnerListener
import ru.pelraro.ui.popup.email.NewEmailPopup
import ru.pelraro.ui.presenter.BottomAppBarPresenter
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.log.Log

/**
 * The bottom app bar of the mail list (what BottomToolBarFactory builds). Without a portal it fills
 * a BottomBar of its own, put into the screen's coordinator layout: the folders button at the
 * start, the current account's login in the middle (with a dot while other accounts hold unread
 * letters; a tap opens the accounts drawer) and the compose button at the end. In the portal the
 * bar is the portal's, and the mail puts only its compose button into it, through the app host.
 * The compose button does what the configuration asks (BottomAppBarPresenter): it opens the
 * new-actions drawer, the new-email popup, or the write screen. While the popup shows, the screen
 * behind it is faded (FadeListener); the popup hears of back presses, state saving and the end of
 * the screen through this bar (PopupOwnerDelegate).
 */
class BottomAppBarView(
    private val activity: Activity,
    private val drawerDelegate: DrawerDelegate,
    // The account is picked in the accounts drawer, which tells the activity itself.
    accountSelectionListener: AccountSelectionListener,
    private val fadeListener: FadeListener,
    private val presenterFactory: PresenterFactory,
    private val snackbarUpdater: SnackbarUpdater
) : BottomToolBar, BottomAppBarPresenter.View, PopupOwnerDelegate {

    private enum class ComposeMode { DEFAULT, NEW_EMAIL, NEW_ACTIONS }

    private val popupListeners = mutableListOf<PopupOwnerListener>()

    private var bottomBar: BottomBar? = null
    private var boundBar: BottomBar? = null
    private var navDrawerResolver: NavDrawerResolver? = null
    private var appHost: InternalAppHost? = null
    private var presenter: BottomAppBarPresenter? = null
    private var collapsingListener: BottomBar.CollapsingListener? = null
    private var newEmailPopup: NewEmailPopup? = null

    private var composeMode = ComposeMode.DEFAULT
    private var badgeVisibility = View.INVISIBLE

    private val composeButton: ImageView = ImageView(activity).apply {
        setImageResource(R.drawable.new_email_btn)
        scaleType = ImageView.ScaleType.CENTER
        setOnClickListener { onComposeClick() }
    }

    private val foldersButton: ImageView = ImageView(activity).apply {
        setImageResource(R.drawable.ic_folder)
        scaleType = ImageView.ScaleType.CENTER
        setOnClickListener { onFoldersClick() }
    }

    private val loginView: TextView = TextView(activity).apply {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MIDDLE
        gravity = Gravity.CENTER
    }

    private val badgeView: View = View(activity).apply {
        setBackgroundColor(ContextCompat.getColor(activity, R.color.contrast_primary))
        visibility = badgeVisibility
    }

    private val accountView: ViewGroup = FrameLayout(activity).apply {
        val badgeSize = activity.resources.getDimensionPixelSize(R.dimen.bottom_app_bar_badge_size)
        addView(loginView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(badgeView, FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP or Gravity.END))
        setOnClickListener { onAccountClick() }
    }

    private val positionableView = BarPositionableView()

    override fun onBackPressed(): Boolean = popupListeners.any { it.onBackPressed() }

    override fun onDestroy() {
        popupListeners.forEach { it.onDestroy() }
        popupListeners.clear()
        newEmailPopup?.onViewDetached()
        newEmailPopup = null
        collapsingListener?.let { bottomBar?.removeCollapsingListener(it) }
    }

    /**
     * The bar is ready (again): the mail's views are put into it.
     */
    override fun attach(activity: Activity, navDrawerResolver: NavDrawerResolver, appHost: InternalAppHost?) {
        this.navDrawerResolver = navDrawerResolver
        this.appHost = appHost
        bindViews()
    }

    override fun onResume() {
        presenter?.onResume()
    }

    override fun initialize(
        activity: Activity,
        navDrawerResolver: NavDrawerResolver,
        coordinatorLayoutResolver: CoordinatorLayoutResolver,
        savedInstanceState: Bundle?,
        appHost: InternalAppHost?
    ) {
        this.navDrawerResolver = navDrawerResolver
        this.appHost = appHost
        if (bottomBar == null) {
            val coordinatorLayout = coordinatorLayoutResolver.getCoordinatorLayout()
            if (coordinatorLayout == null) {
                LOG.w("No coordinator layout to put the bottom bar into")
            } else {
                setBottomBar(BottomBar(coordinatorLayout))
            }
        }
        bindViews()
        val barPresenter = presenter ?: presenterFactory.createBottomAppBarPresenter(this).also { presenter = it }
        barPresenter.updateBottomAppBar()
        if (savedInstanceState?.getBoolean(EXTRA_NEW_EMAIL_POPUP_SHOWN) == true && composeMode == ComposeMode.NEW_EMAIL) {
            showNewEmailPopup(savedInstanceState)
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putBoolean(EXTRA_NEW_EMAIL_POPUP_SHOWN, newEmailPopup?.isPopupShowing() == true)
        popupListeners.forEach { it.saveState(outState) }
    }

    override fun getPositionableView(): PositionableView = positionableView

    override fun setBottomBar(bar: BottomBar) {
        if (bar === bottomBar) {
            return
        }
        collapsingListener?.let {
            bottomBar?.removeCollapsingListener(it)
            bar.addCollapsingListener(it)
        }
        bottomBar = bar
    }

    override fun setCollapsingListener(collapsingListener: BottomBar.CollapsingListener) {
        this.collapsingListener?.let { bottomBar?.removeCollapsingListener(it) }
        this.collapsingListener = collapsingListener
        bottomBar?.addCollapsingListener(collapsingListener)
    }

    /**
     * The bar shows nothing that depends on the folder.
     */
    override fun setFolderId(folderId: Long) {
    }

    override fun setCurrentAccount(login: String) {
        loginView.text = login
    }

    override fun setOtherAccountsBadgeVisibility(visibility: Int) {
        badgeVisibility = visibility
        badgeView.visibility = visibility
    }

    override fun showNewActionsBar() {
        setComposeMode(ComposeMode.NEW_ACTIONS)
    }

    override fun showNewEmailBar() {
        setComposeMode(ComposeMode.NEW_EMAIL)
    }

    override fun showDefaultBar() {
        setComposeMode(ComposeMode.DEFAULT)
    }

    override fun addListener(listener: PopupOwnerListener) {
        if (listener !in popupListeners) {
            popupListeners.add(listener)
        }
    }

    private fun setComposeMode(mode: ComposeMode) {
        if (mode != ComposeMode.NEW_EMAIL) {
            newEmailPopup?.dismissIfShowing()
        }
        composeMode = mode
    }

    /**
     * Puts the views into the bar once per bar: the whole bar of its own, or in the portal only the
     * compose button, as the mail app's view.
     */
    private fun bindViews() {
        val host = appHost
        if (host != null) {
            detach(composeButton)
            host.getBottomBarInjector().putAppView(activity.getString(R.string.mail_app_adapter_id), composeButton)
            return
        }
        val bar = bottomBar ?: return
        if (bar === boundBar) {
            return
        }
        listOf(foldersButton, accountView, composeButton).forEach { detach(it) }
        bar.setLeftView(foldersButton)
        bar.setMiddleView(accountView)
        val right = bar.rightView as ViewGroup
        right.removeAllViews()
        right.addView(composeButton)
        boundBar = bar
    }

    private fun detach(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    private fun onFoldersClick() {
        if (!drawerDelegate.isDrawerLocked) {
            navDrawerResolver?.showFoldersDrawer()
        }
    }

    private fun onAccountClick() {
        if (!drawerDelegate.isDrawerLocked) {
            navDrawerResolver?.showAccountsDrawer()
        }
    }

    private fun onComposeClick() {
        if (drawerDelegate.isDrawerLocked) {
            return
        }
        when (composeMode) {
            ComposeMode.NEW_ACTIONS -> navDrawerResolver?.showActionsDrawer()
            ComposeMode.NEW_EMAIL -> showNewEmailPopup(null)
            ComposeMode.DEFAULT -> openWriteScreen()
        }
    }

    private fun showNewEmailPopup(savedInstanceState: Bundle?) {
        val popup = newEmailPopup ?: NewEmailPopup(
            activity,
            presenterFactory,
            { fadeListener.onFadeOut() },
            { fadeListener.onFadeIn() },
            this,
            snackbarUpdater
        ).also { newEmailPopup = it }
        if (popup.isPopupShowing()) {
            return
        }
        val barView = bottomBar?.bottomBarView ?: composeButton
        popup.showAt(composeButton, 0, barView, savedInstanceState)
    }

    private fun openWriteScreen() {
        val intent = WriteActivity.createIntentForRoute(activity, Intent.ACTION_SEND)
            .setClass(activity, SharingActivity::class.java)
            .addCategory(Intent.CATEGORY_DEFAULT)
        WriteActivity.putOpenedFrom(intent, WayToOpenNewEmail.OTHER)
        activity.startActivity(intent)
    }

    /**
     * The bar as the mail list's bottom view: it slides with the toolbar animator while the list
     * scrolls, and leaves the animator when another bottom view takes its place.
     */
    private inner class BarPositionableView : PositionableAndHideableView, PositionableBottomBar {

        private val animatorBridge = BottomBarAnimatorBridge(this)

        override fun show() {
            bottomBar?.show()
        }

        override fun hide() {
            bottomBar?.hide()
        }

        override fun hideAnimated(animator: ToolBarAnimator?) {
            hide()
            animatorBridge.reset()
            animator?.removeCallback(animatorBridge)
        }

        override fun position(toolbarAnimator: ToolBarAnimator?) {
            if (toolbarAnimator == null) {
                show()
                return
            }
            toolbarAnimator.removeCallback(animatorBridge)
            toolbarAnimator.addCallback(animatorBridge)
            if (toolbarAnimator.isShown()) {
                show()
            } else {
                hide()
            }
        }
    }

    companion object {
        private val LOG = Log.getLog(BottomAppBarView::class.java)
        private const val EXTRA_NEW_EMAIL_POPUP_SHOWN = "bottom_app_bar_new_email_popup_shown"
    }
}
