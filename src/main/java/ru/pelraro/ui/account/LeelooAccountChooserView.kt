/*
 * Shows the accounts as a horizontal, zooming carousel inside a bottom drawer, with the current
 * account's login and name shown above it. It plugs its own adapter, decorator, snapper and
 * ZoomingLinearLayoutManager into the base AccountChooserView. The layout manager calls back while
 * scrolling, which updates the labels, and again when scrolling stops, which selects the centered
 * profile. showAccounts re-centers the list on the active login. In infinite-scroll mode this maps
 * a data index into the adapter's repeating virtual positions using cycleSize. bindHeader must run
 * before updateAccountLabels or onItemClick, because accountsAnalytic and viewSwitcher are
 * lateinit and would throw if read earlier.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.fragments.adapter.LeelooAccountsAdapter
import ru.pelraro.ui.fragments.adapter.LeelooAccountsDecorator
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.fragments.mailbox.AccountsAnalytic
import ru.pelraro.utils.CastUtils

internal class LeelooAccountChooserView(
    context: Context,
    override val fragment: BottomDrawerFragment,
    activity: FragmentActivity,
    presenterFactory: PresenterFactory,
    accountSelectionListener: AccountSelectionListener,
    navigator: ViewNavigator,
    navDrawerResolver: NavDrawerResolver,
    designManager: DesignManager,
    analytic: MailAppAnalytics
) : AccountChooserView(
    accountSelectionListener,
    context,
    fragment,
    activity,
    presenterFactory,
    navigator,
    navDrawerResolver,
    analytic
), LeelooAccountsAdapter.AddAccountListener, ZoomingLinearLayoutManager.OnCenterItemChangedListener {
    /**
     * Pixel size of the active avatar, used to center a scrolled-to item: offset = width / 2 -
     * avatarSizeActive / 2, e.g. 1080 / 2 - 120 / 2 = 480.
     */
    private val avatarSizeActive =
        context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)

    /**
     * Login last scrolled to. The scroll helpers return early when asked for it again, and it
     * changes only once the login is found in the data while the recycler is idle.
     */
    private var activeLogin: String = ""
    /**
     * The activity viewed as a NavDrawerResolver, used only to close the drawer after a click
     * while the sheet is collapsed.
     */
    private var navDrawerResolver2: NavDrawerResolver =
        CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java)
    /**
     * Both lateinit fields are assigned in bindHeader.
     */
    private lateinit var accountsAnalytic: AccountsAnalytic
    private lateinit var viewSwitcher: LeelooAccountDetailsSwitcher
    /**
     * Same fragment as the overridden property, read for the bottom sheet state on each click.
     */
    private var bottomDrawer: BottomDrawerFragment = fragment

    /**
     * The switcher animates only when the login and name pair actually changes, so this can be
     * called on every scroll step.
     */
    override fun updateAccountLabels(login: String, fullName: String) {
        viewSwitcher.setAccountDetails(login, fullName)
    }

    override val itemDecoration: RecyclerView.ItemDecoration = LeelooAccountsDecorator(context)

    override val accountsAdapter: LeelooAccountsAdapter = LeelooAccountsAdapter(context, designManager, this, this)

    /**
     * Gets this view as its center listener and the adapter as its data resolver, from which it
     * reads cycleSize for scaling.
     */
    override val layoutManager: ZoomingLinearLayoutManager =
        ZoomingLinearLayoutManager(this, context, RecyclerView.HORIZONTAL, false, accountsAdapter)

    /**
     * When scrolling settles, the centered profile is selected through the base click handling,
     * not this class's override. So no click analytics, extra scrolling or drawer closing happens
     * here.
     */
    override fun onCenterItemIdle(centerPosition: Int, centerView: View?) {
        invokeForCenterProfile(centerPosition) {
            if (!it.isEmptyProfile) {
                super.onItemClick(it.profile, centerView)
            }
        }
    }

    override fun onAddAccountClick() {
        trackNewAccountClick()
        addNewAccount()
    }

    /**
     * Keeps the header labels following whichever profile is nearest the center during a scroll.
     */
    override fun onCenterItemChanging(centerPosition: Int) {
        invokeForCenterProfile(centerPosition) {
            updateAccountLabels(it.login, it.fullName)
        }
    }

    /**
     * After the base class shows the list, the active login is brought to the center.
     */
    override fun showAccounts(accounts: List<ProfileWrapper>, activeLogin: String) {
        super.showAccounts(accounts, activeLogin)
        scrollToLogin(activeLogin)
    }

    override fun createSnapHelper(): SnapHelper =
        LeelooAccountCenterLinearSnapper(accountsAdapter)

    override fun setupRecycler(header: View) {
        super.setupRecycler(header)
        // The horizontal list then takes no part in nested scrolling with its parent.
        accountsRecycler.isNestedScrollingEnabled = false
        accountsAdapter.ensureAddAccountPlaceholder()
    }

    /**
     * Keeps the cycle that contains center and swaps in offset. With cycleSize 4, center 1000002
     * and offset 1: (1000002 / 4) * 4 + 1 = 1000001.
     */
    private fun computeIndexForOffset(center: Int, offset: Int): Int =
        (center / accountsAdapter.cycleSize) * accountsAdapter.cycleSize + offset

    /**
     * centerPosition here is a child index from the layout manager, not an adapter position. The
     * adapter position is then read from the child's layout params.
     */
    private fun invokeForCenterProfile(
        centerPosition: Int,
        callback: (ProfileWrapper) -> Unit
    ) {
        val profiles = accountsAdapter.data
        layoutManager.getChildAt(centerPosition)?.layoutParams?.let { params ->
            val adapterPosition = (params as RecyclerView.LayoutParams).viewAdapterPosition
            // A negative adapter position (no position) is skipped.
            if (adapterPosition >= 0) {
                // The modulo folds virtual positions back into the data, e.g. size 3 and position
                // 1073741825 give index 2.
                val resolve = profiles[adapterPosition % profiles.size]
                // Empty placeholder profiles never reach the callback.
                if (!resolve.isEmptyProfile) {
                    callback(resolve)
                }
            }
        }

    }

    /**
     * Scroll used in infinite mode; it is ignored while the list is still moving.
     */
    private fun scrollToLoginAnimated(newLogin: String) {
        if (newLogin == activeLogin) {
            return
        }
        val index = accountsAdapter.data
            .indexOfFirst { it.login == newLogin }
        if (index != -1 && accountsRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            activeLogin = newLogin
            var centerPosition = layoutManager.centerPosition
            var newPosition = computeIndexForOffset(centerPosition, index)
            // Too close to the start of the virtual range: re-anchor around its middle
            if (newPosition < Int.MAX_VALUE / 8) {
                newPosition = computeIndexForOffset(Int.MAX_VALUE / 2, index)
                centerPosition = Int.MAX_VALUE / 2
            }
            // The second condition makes a re-anchor always scroll, even when the computed target
            // equals the middle.
            if (centerPosition != newPosition || centerPosition == Int.MAX_VALUE / 2) {
                // Posted to the next animation frame, so the jump happens after the current layout
                // pass.
                layoutManager.postOnAnimation { layoutManager.scrollToPositionWithOffset(newPosition, (layoutManager.width / 2) - (avatarSizeActive / 2)) }
            }
        }
    }

    /**
     * In non-infinite mode the data index is also the adapter position.
     */
    private fun scrollToLoginPlain(newLogin: String) {
        if (newLogin == activeLogin) {
            return
        }
        val index = accountsAdapter.data
            .indexOfFirst { it.login == newLogin }
        if (index != -1 && accountsRecycler.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            activeLogin = newLogin
            layoutManager.postOnAnimation { layoutManager.scrollToPositionWithOffset(index, (layoutManager.width / 2) - (avatarSizeActive / 2)) }
        }
    }

    private fun scrollToLogin(login: String) {
        if (accountsAdapter.isInfiniteScroll) {
            scrollToLoginAnimated(login)
        } else {
            scrollToLoginPlain(login)
        }

    }

    private fun scrollToProfileView(value: MailboxProfile?, view: View?) {
        val found = accountsAdapter.data.indexOfFirst { it.login == value?.login } != -1
        val nonNullView = view ?: return
        if (!found) {
            return
        }
        activeLogin = value!!.login
        // Distance from the view's center to the recycler's center. For example, x 700, width 120
        // and recycler width 1080 give 700 + 60 - 540 = 220 px to scroll right.
        val centerOffset = nonNullView.x + (nonNullView.width / 2) - (layoutManager.width / 2)
        accountsRecycler.smoothScrollBy(centerOffset.toInt(), 0)
    }

    /**
     * Order matters here: analytics record the sheet state first, then the list scrolls, then base
     * handling runs. Only afterwards is the state re-read to decide whether to close the drawer.
     */
    override fun onItemClick(value: MailboxProfile?, view: View?) {
        accountsAnalytic.onAccountClick(bottomDrawer.getBottomSheetState()!!)
        scrollToProfileView(value, view)
        super.onItemClick(value, view)
        if (bottomDrawer.getBottomSheetState() == BottomSheetBehavior.STATE_COLLAPSED) {
            navDrawerResolver2.closeDrawer()
        }
    }

    override fun bindHeader(header: View) {
        super.bindHeader(header)
        accountsAnalytic = AccountsAnalytic(activity)
        // The header must contain a LeelooAccountDetailsSwitcher with id switcher; the generic
        // findViewById casts to that type.
        viewSwitcher = header.findViewById(R.id.switcher)
        viewSwitcher.inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        viewSwitcher.outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
    }

    companion object
}
