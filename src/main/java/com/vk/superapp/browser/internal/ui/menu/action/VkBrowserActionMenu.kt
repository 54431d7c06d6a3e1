/*
 * Shows a mini app's options menu as a modal bottom sheet and keeps its toggle state in step with
 * an ActionMenuPresenter. show stores the context, builds the sheet around menuAdapter, then
 * attaches a view wrapper through which the presenter pushes menu items. Closing the sheet
 * detaches the presenter, empties the adapter and closes any open hint. The adapter reports item
 * positions to two onboarding objects that open hint popups through superappUiRouter, each keeping
 * one Dismissible so a new hint replaces the previous one. The class also acts as the sheet's
 * touch-intercept strategy, deciding from the last recycler scroll state.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import android.content.Context
import android.graphics.Rect
import androidx.core.view.WindowInsetsCompat
import com.vk.core.extensions.castToActivity
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.toActivitySafe
import com.vk.core.ui.adapter.RecyclerViewState
import com.vk.core.ui.bottomsheet.BaseModalDialogFragment
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.ModalBottomSheetDialog
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.bottomsheet.internal.ContentSnapStrategy
import com.vk.core.ui.bottomsheet.internal.ModalBottomSheetBehavior
import com.vk.core.util.Screen
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.ui.menu.OnVkBrowserMenuCallback
import com.vk.superapp.browser.ui.menu.VkBrowserMenu

internal class VkBrowserActionMenu(
    delegate: VkUiView.Presenter,
    callback: OnVkBrowserMenuCallback,
    isDevConsoleShowed: Boolean
) : VkBrowserMenu, ModalBottomSheetBehavior.InterceptTouchEventsStrategy {

    private val uiPresenter = delegate

    /**
     * Property initializers write the backing fields directly, so nothing reaches the presenter,
     * which is declared further down, during construction; only later assignments run these
     * setters.
     */
    override var isFavorite = delegate.isFavorite
        set(value) {
            field = value
            menuPresenter.setIsFavorite(value)
        }
    override var isAddedToProfile: Boolean = delegate.optionalApp()?.isButtonAddedToProfile == true
        set(value) {
            field = value
            menuPresenter.setIsAddedToProfile(value)
        }
    override var isNotificationsAllowed: Boolean = false
        set(value) {
            field = value
            menuPresenter.setNotificationAllowed(value)
        }
    /**
     * Null is stored but not forwarded, so the presenter keeps its previous badge state until a
     * non-null value arrives.
     */
    override var isBadgesAllowed: Boolean? = delegate.optionalApp()?.isBadgesAllowed
        set(value) {
            field = value
            if (value != null) {
                menuPresenter.setIsBadgesAllowed(value)
            }
        }
    override var isRecommended: Boolean? = delegate.optionalApp()?.isRecommended
        set(value) {
            field = value
            if (value != null) {
                menuPresenter.setIsRecommended(value)
            }
        }
    override var filters: List<String>? = null
        set(value) {
            field = value
            menuPresenter.setFilters(value)
        }

    private var bottomSheet: ModalBottomSheet? = null

    private val menuPresenter = ActionMenuPresenter(
        delegate = delegate,
        callback = callback,
        isDevConsoleShowed = isDevConsoleShowed
    )
    private var context: Context? = null
    private var addToProfileHintDismissible: SuperappUiRouterBridge.Dismissible? = null
    /**
     * Starts as true when the app has no profile button or no app is available, which blocks the
     * add-to-profile hint entirely; otherwise it flips to true on the first display, so that hint
     * appears at most once per menu instance.
     */
    private var addToProfileHintShown: Boolean = uiPresenter.optionalApp()?.profileButtonAvailable != true
    private var badgesHintDismissible: SuperappUiRouterBridge.Dismissible? = null
    private var recommendationHintDismissible: SuperappUiRouterBridge.Dismissible? = null
    private var scrollState: RecyclerViewState = RecyclerViewState.CAN_SCROLL_BOTTOM

    private val trackingDelegate = object : BaseModalDialogFragment.TrackingEventDelegate {
        override fun onDialogFragmentClose() {
            menuPresenter.onClose()
        }

        override fun onDialogFragmentOpen() {
            menuPresenter.onOpen()
        }
    }

    private val menuOnboarding = object : MenuOnboarding {
        override fun showHint(
            action: OtherAction,
            rect: Rect
        ) {
            when (action) {
                // Tapping either hint runs the same action through the presenter, as if the menu
                // item had been clicked.
                OtherAction.ADD_TO_PROFILE, OtherAction.REMOVE_FROM_PROFILE -> {
                    val activity = context?.castToActivity()
                    if (activity != null && addToProfileHintShown.not()) {
                        addToProfileHintShown = true
                        addToProfileHintDismissible?.dismiss()
                        addToProfileHintDismissible = superappUiRouter.showAddToProfileHint(activity, rect) {
                            menuPresenter.onOtherActionClicked(action)
                        }
                    }
                }
                OtherAction.ALLOW_BADGES, OtherAction.DISALLOW_BADGES -> {
                    val activity = context?.toActivitySafe()
                    if (activity != null) {
                        // Unlike the add-to-profile hint, the badges hint has no once-only flag,
                        // so every call replaces the previous popup.
                        badgesHintDismissible?.dismiss()
                        badgesHintDismissible = superappUiRouter.showBadgesActionMenuHint(activity, rect) {
                            menuPresenter.onOtherActionClicked(action)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private val horizontalOnboarding = object : HorizontalActionsOnboarding {
        override fun showHint(
            action: HorizontalAction,
            rect: Rect
        ) {
            context?.castToActivity()?.let {
                recommendationHintDismissible?.dismiss()
                // The old hint is dismissed first in every case. A new one opens only once the
                // add-to-profile hint is no longer pending, the app is explicitly not recommended
                // (null does not count) and the item toggles recommendation; otherwise the field
                // is cleared to null.
                recommendationHintDismissible = if (addToProfileHintShown && isRecommended == false &&
                    (action == HorizontalAction.ADD_TO_RECOMMENDATION || action == HorizontalAction.REMOVE_FROM_RECOMMENDATION)
                ) {
                    superappUiRouter.showRecommendationHint(it, rect, true) {
                        menuPresenter.onBaseActionClicked(action)
                    }
                } else {
                    null
                }
            }
        }
    }

    private val menuAdapter = ActionMenuAdapter(menuPresenter, menuOnboarding, horizontalOnboarding)

    override fun show(
        context: Context,
        tag: String,
        themeId: Int?
    ) {
        // This must be set before the sheet is built, because the height strategy and the insets
        // listener read it later.
        this.context = context
        createBottomSheet(context, tag)
        // The presenter is attached after the sheet exists, so its first showMenu fills an adapter
        // that is already in the sheet.
        menuPresenter.attach(ActionMenuViewImpl())
    }

    override fun dismiss() {
        bottomSheet?.dismiss()
    }

    override fun isNeedToIntercept(
        state: Int,
        deltaY: Float
    ): Boolean {
        // 3 is the expanded sheet state
        val isExpanded = state == 3
        // When the sheet is not expanded, touches are always intercepted. When it is expanded, the
        // sheet lets the list scroll instead if it can move that way. For example, CAN_SCROLL_TOP
        // with deltaY -5 matches the inner clause and returns false, while CAN_SCROLL_TOP with
        // deltaY 5 returns true. CAN_SCROLL_BOTH never intercepts once expanded.
        return !isExpanded || (!(scrollState == RecyclerViewState.CAN_SCROLL_TOP && deltaY < 0 || scrollState == RecyclerViewState.CAN_SCROLL_BOTTOM && deltaY >= 0 || scrollState == RecyclerViewState.CAN_SCROLL_BOTH) && isExpanded)
    }

    private fun createBottomSheet(
        context: Context,
        tag: String
    ): ModalBottomSheet? {
        val addToProfileAnnotationEnabled = superappBrowserFeatures?.addToProfileShowHint?.isFeatureAvailable() == true
        val addToProfileAnnotation = addToProfileAnnotationEnabled && uiPresenter.requireApp().profileButtonAvailable
        val isRecommendationAnnotation = superappBrowserFeatures?.recommendationShowHint?.isFeatureAvailable() == true
        val badgesAnnotation = superappBrowserFeatures?.showBadgesHint?.isFeatureAvailable() == true &&
            uiPresenter.requireApp().isBadgesAllowed != null

        val builder = ModalBottomSheet
            .Builder(context, trackingDelegate)
            .setBackgroundColor(context.resolveColor(R.attr.vk_background_content))
            .setOnDismissListener {
                // Clearing bottomSheet makes later dismiss() calls do nothing. Dismissing the
                // hints keeps popups from outliving the menu.
                menuPresenter.detach()
                menuAdapter.setMenu(emptyList())
                bottomSheet = null
                addToProfileHintDismissible?.dismiss()
                recommendationHintDismissible?.dismiss()
                badgesHintDismissible?.dismiss()
            }
            .setHandleToolbar(false)
            .setWithoutToolbar(true)
            .setSeparatorShadowMode(false)
            .setContentTopPadding(0)
            .setExpandedOnAppear(
                if (addToProfileAnnotation || isRecommendationAnnotation || badgesAnnotation) {
                    true
                } else {
                    Screen.isOrientationHorizontal(context)
                }
            )
            .setOnShowListener(
                object : ModalDialogInterface.OnShowListener {
                    override fun onShow(bottomSheet: ModalBottomSheet) {
                        // The intercept strategy is registered only after the sheet is shown.
                        bottomSheet.setInterceptStrategy(this@VkBrowserActionMenu)
                        if (addToProfileAnnotation || badgesAnnotation) {
                            // Only the add-to-profile and badges hints ask the presenter to expand
                            // its onboarding; the recommendation hint does not affect this call.
                            menuPresenter.onOnboardingExpand()
                        }
                    }
                }
            )
            .setContentBottomPadding(0)
            .setRecyclerScrollListener { scrollState = it }
            .fullScreen(
                object : ContentSnapStrategy() {

                    private val minContentHeight = Screen.dp(254)

                    override fun measureContentHeight(
                        unusedHeight: Int,
                        availableHeight: Int,
                        parentWidth: Int
                    ): Int {
                        // The top offset is found by clamping the content to at least 254dp. With
                        // availableHeight 800 and unusedHeight 700, the desired height of 100
                        // rises to 254, giving an offset of 546.
                        val desiredContentHeight = (availableHeight - unusedHeight).let {
                            if (it < minContentHeight) {
                                minContentHeight
                            } else {
                                it
                            }
                        }
                        val result = availableHeight - desiredContentHeight
                        val context = this@VkBrowserActionMenu.context ?: return result
                        val isGame = this@VkBrowserActionMenu.uiPresenter.optionalApp()?.isHtmlGame == true
                        if (isGame) return result
                        // Outside HTML games, the offset is raised to at least the status bar
                        // height. If no context is stored yet, that step is skipped.
                        val statusBarHeight = Screen.getStatusBarHeight(context)
                        return if (result < statusBarHeight) statusBarHeight else result
                    }

                    override fun measureSnapHeight(
                        unusedHeight: Int,
                        availableHeight: Int,
                        parentWidth: Int
                    ): Int = Screen.dp(16) + (availableHeight * 0.5f).toInt()
                }
            )
            .setOnApplyWindowInsetsListener { _, windowInsets ->
                if (uiPresenter.requireApp().isHtmlGame && this.context?.let { Screen.isOrientationHorizontal(it) } == true) {
                    WindowInsetsCompat.CONSUMED
                } else {
                    windowInsets
                }
            }
        // Games always lose the navigation bar, but the window goes fullscreen only on displays
        // without a cutout.
        if (uiPresenter.requireApp().isHtmlGame) {
            builder.hideSystemNavBar()
            if (!Screen.hasDisplayCutout(context)) {
                builder.setWindowFullscreen()
            }
        }
        // The shown sheet is kept so that dismiss() and invalidateSheetState can reach it.
        bottomSheet = builder.setAdapter(menuAdapter, true).show(tag)
        return bottomSheet
    }

    private inner class ActionMenuViewImpl : ActionMenuView {

        override fun showMenu(menuConfig: List<ActionMenuItem>) {
            menuAdapter.setMenu(menuConfig)
        }

        /**
         * This does nothing when no sheet is open or when its dialog is not a
         * ModalBottomSheetDialog.
         */
        override fun invalidateSheetState() {
            (bottomSheet?.dialog as? ModalBottomSheetDialog)?.invalidateSheetState()
        }
    }

    companion object {
        const val TAG = "mini_app_options"
    }
}
