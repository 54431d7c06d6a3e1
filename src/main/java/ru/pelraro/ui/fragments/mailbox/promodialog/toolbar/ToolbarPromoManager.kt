/*
 * Shows a toolbar promo dialog once four readiness signals have arrived, and marks the promoted
 * menu item with a "new" badge until the user taps it. A promo is selected only in onToolbarReady,
 * so no dialog can appear before that call. Each readiness callback then retries maybeShowPromo,
 * which also needs the host screen to be resumed, added and in the foreground, and the menu to be
 * closed. Promo progress and the promoted item id are read and written through PromoteMenuHelper
 * with the context, not kept in this object. Opening the menu records an analytics event and
 * dismisses any open dialog.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.PromoBadgeSpan
import ru.pelraro.ui.fragments.mailbox.menu.Resolution
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * This class manages promo ui logic.
 */
@LogConfig(logLevel = Level.D, logTag = "ToolbarPromoManager")
class ToolbarPromoManager(
        private val mailView: MailView,
        private val wasRecreated: Boolean
) {
    /**
     * Readiness flags are set once and never reset, so repeated callbacks after the first do
     * nothing.
     */
    private var isListReady = false
    private var isLayoutReady = false
    private var isDataReady = false
    private var isInitialized = false
    private var isMenuVisible = false
    /**
     * Stays null until initializePromo runs, and also when no promo is selected; while null,
     * maybeShowPromo never shows a dialog.
     */
    private var promoData: PromoDataStore.PromoData? = null
    private val promoHolder = ToolbarPromoHolder(
            context,
            ConfigurationRepository.from(context).getConfiguration().toolbarPromoConfig
    )

    /**
     * The stored item id is a resource entry name, so it is resolved to an integer id by name
     * before the menu lookup.
     */
    fun applyBadgeToMenu(menu: Menu) {
        val itemId = PromoteMenuHelper.getPromoMenuItemId(context) ?: ""
        if (!hasPromoBadge(itemId)) return

        // getIdentifier returns 0 when no resource has that name, so 0 is treated as no match
        // instead of being passed to findItem.
        val id: Int = context.resources.getIdentifier(itemId, "id", context.packageName)
        val menuItem: MenuItem? = if (id != 0) menu.findItem(id) else null

        if (menuItem != null) {
            applyPromoBadge(menuItem)
        } else {
            LOG.w("No menu item with id $itemId")
        }
    }

    fun onDataReady(newResolution: Resolution) {
        if (!isDataReady) {
            isDataReady = true
            maybeShowPromo(newResolution)
        }
    }

    fun onListReady(newResolution: Resolution) {
        if (!isListReady) {
            isListReady = true
            maybeShowPromo(newResolution)
        }
    }

    fun onLayoutReady(newResolution: Resolution) {
        if (!isLayoutReady) {
            isLayoutReady = true
            maybeShowPromo(newResolution)
        }
    }

    /**
     * A promo is selected only on the first call, but every call retries showing it, so a later
     * toolbar call can show the dialog if the conditions were not met before.
     */
    fun onToolbarReady(newResolution: Resolution) {
        if (!isInitialized) {
            isInitialized = true
            initializePromo()
        }
        maybeShowPromo(newResolution)
    }

    fun onPromoItemClicked(id: Int) {
        val promoHelper = PromoteMenuHelper.Companion

        // Acts only when the clicked id equals the resource id of the stored promo item name.
        promoHelper.getPromoMenuItemId(context)?.takeIf { id == promoHelper.getMenuItemId(context, it) }?.let {
            // Analytics fire once per progress cycle; once BADGE_PRESSED is set, hasPromoBadge
            // returns false, so later applyBadgeToMenu calls add no badge.
            if (promoHelper.getPromoProgress(context) != PromoteMenuHelper.PromoProgress.BADGE_PRESSED) {
                promoHelper.setPromoProgress(context, PromoteMenuHelper.PromoProgress.BADGE_PRESSED)
                MailAppDependencies.analytics(context).inMailPromoAction(it)
                mailView.refreshToolbar()
            }
        }
    }

    fun onMenuVisibilityChanged(isVisible: Boolean) {
        val promoHelper = PromoteMenuHelper.Companion
        val promoItemId = promoHelper.getPromoMenuItemId(context)

        // Stored first, because maybeShowPromo refuses to show the dialog while the menu is open.
        isMenuVisible = isVisible
        mailView.toolbarActivity?.let {
            if (promoItemId != null && isMenuVisible &&
                    promoHelper.hasPromoItem(context, it, promoItemId) && isBadgeNotPressed()
            ) {
                MailAppDependencies.analytics(context).inMailPromoMenuOpenAction(promoItemId)
            }
        }

        if (isVisible) {
            mailView.fragmentManager?.let(promoHelper::dismissPromoDialog)
        }
    }

    private fun applyPromoBadge(menuItem: MenuItem) {
        val old = menuItem.title
        val new = context.getString(R.string.promo_new)
        val builder = SpannableStringBuilder(old)

        // The span covers the whole original title, from index 0 to its length.
        if (old != null) {
            builder.setSpan(PromoBadgeSpan(context, old.toString(), new), 0, old.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        menuItem.title = builder
    }

    // The promo may be shown only after all readiness signals have arrived
    private fun isPromoEnabled() = isInitialized && isLayoutReady && isListReady && isDataReady

    private val context get() = mailView.context

    private fun initializePromo() {
        // The predicate tells the holder whether the toolbar has a menu item with the given
        // resource id; it answers false when there is no activity or toolbar wrapper.
        promoData = promoHolder.selectPromo { resId: Int ->
            mailView.toolbarActivity?.getToolbarWrapper()?.hasMenuItem(resId) ?: false
        }

        // Progress is reset to NONE only on a fresh start with a selected promo, so a recreated
        // screen keeps its stored progress.
        if (!wasRecreated && promoData != null) {
            PromoteMenuHelper.setPromoProgress(context, PromoteMenuHelper.PromoProgress.NONE)
        }
    }

    private fun isBadgeNotPressed(): Boolean {
        return PromoteMenuHelper.getPromoProgress(context) != PromoteMenuHelper.PromoProgress.BADGE_PRESSED
    }

    private fun hasPromoBadge(itemId: String?): Boolean {
        return if (!TextUtils.isEmpty(itemId) &&
                PromoteMenuHelper.getPromoProgress(context) != PromoteMenuHelper.PromoProgress.BADGE_PRESSED
        ) {
            true
        } else {
            LOG.i("No promo badge")
            false
        }
    }

    /**
     * Every condition must hold at the moment of the call, including progress being NONE; any
     * readiness callback can trigger this check again.
     */
    private fun maybeShowPromo(resolution: Resolution) {
        if (promoData != null
                && isPromoEnabled()
                && !isMenuVisible
                && mailView.isResumed
                && mailView.isInForeground()
                && mailView.isAdded
                && isPromoProgressNone()) {
            showPromoDialog(resolution)
        }
    }

    private fun showPromoDialog(resolution: Resolution) {
        val activity: PromoteMenuHelper.ToolbarActivity = mailView.toolbarActivity ?: return
        val fm: FragmentManager = mailView.fragmentManager ?: return
        val promoData: PromoDataStore.PromoData = promoData ?: return

        // The holder records the promo id as shown only when the helper invokes this callback.
        PromoteMenuHelper(context, activity).showPromoDialog(promoData, resolution, fm) {
            promoHolder.markPromoShown(this.promoData!!.promoId)
        }

        // Saved whether or not the callback has run, so applyBadgeToMenu and onPromoItemClicked
        // can later find the promoted item.
        PromoteMenuHelper.setPromoMenuItemId(context, promoData.menuItemId)
    }

    private fun isPromoProgressNone(): Boolean {
        return PromoteMenuHelper.getPromoProgress(context) == PromoteMenuHelper.PromoProgress.NONE
    }

    companion object {
        private val LOG = Log.getLog(ToolbarPromoManager::class.java)
    }

    interface MailView {
        val toolbarActivity: PromoteMenuHelper.ToolbarActivity?
        val isResumed: Boolean
        val isAdded: Boolean
        val fragmentManager: FragmentManager?
        val context: Context
        fun isInForeground(): Boolean
        fun refreshToolbar()
    }
}
