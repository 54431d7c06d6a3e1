package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar

import android.content.Context
import android.view.View
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.menu.Resolution

/**
 * Finds the toolbar view of a promoted menu item and shows the promo dialog over it. The
 * companion keeps the promo's progress and the id name of the promoted item between screens.
 */
class PromoteMenuHelper(
    private val context: Context,
    private val toolbarActivity: ToolbarActivity
) {

    /**
     * The item's own view when the toolbar shows it as an action, the overflow button when the
     * item sits in the overflow menu, null when the toolbar does not hold the item.
     */
    fun findMenuView(menuItemId: Int): View? = toolbarActivity.getToolbarWrapper()?.findMenuView(menuItemId)

    /**
     * Shows the promo unless the current resolution hides its item, or a promo dialog is already
     * shown; [onShown] runs once the dialog is shown.
     */
    fun showPromoDialog(
        promoData: PromoDataStore.PromoData,
        resolution: Resolution,
        fragmentManager: FragmentManager,
        onShown: () -> Unit
    ) {
        val itemId = getMenuItemId(context, promoData.actionId)
        if (resolution.items[itemId]?.isVisible == false) {
            return
        }
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(DIALOG_TAG) != null) {
            return
        }
        ToolbarPromoteDialog.newInstance(promoData).show(fragmentManager, DIALOG_TAG)
        MailAppDependencies.analytics(context).inMailPromoView(promoData.actionId)
        onShown()
    }

    enum class PromoProgress {
        NONE,
        FULLSCREEN_DISMISSED,
        BADGE_PRESSED
    }

    /** A screen with a toolbar whose items can be promoted. */
    interface ToolbarActivity {
        fun getToolbarWrapper(): ToolbarWrapper?
    }

    interface ToolbarWrapper {
        fun hasMenuItem(menuItemId: Int): Boolean

        fun findMenuView(menuItemId: Int): View?
    }

    class ToolbarWrapperImpl(private val toolbar: Toolbar?) : ToolbarWrapper {

        override fun hasMenuItem(menuItemId: Int): Boolean =
            toolbar?.menu?.findItem(menuItemId)?.isVisible == true

        override fun findMenuView(menuItemId: Int): View? {
            val toolbar = toolbar ?: return null
            if (!hasMenuItem(menuItemId)) {
                return null
            }
            return toolbar.findViewById(menuItemId) ?: findOverflowButton(toolbar)
        }

        private fun findOverflowButton(toolbar: Toolbar): View? {
            for (i in 0 until toolbar.childCount) {
                val child = toolbar.getChildAt(i)
                if (child is ActionMenuView) {
                    for (j in child.childCount - 1 downTo 0) {
                        val button = child.getChildAt(j)
                        if (isMenuButton(button)) {
                            return button
                        }
                    }
                }
            }
            return null
        }
    }

    companion object {
        private const val PREFS_NAME = "toolbar_promo"
        private const val KEY_PROGRESS = "promo_progress"
        private const val KEY_MENU_ITEM_ID = "promo_menu_item_id"
        private const val DIALOG_TAG = "ToolbarPromoteDialog"

        private fun preferences(context: Context) =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        /** The resource id of a menu item's id name, 0 when the resources have no such id. */
        fun getMenuItemId(context: Context, idName: String): Int =
            context.resources.getIdentifier(idName, "id", context.packageName)

        fun getPromoMenuItemId(context: Context): String? =
            preferences(context).getString(KEY_MENU_ITEM_ID, null)

        fun setPromoMenuItemId(context: Context, menuItemId: String) {
            preferences(context).edit().putString(KEY_MENU_ITEM_ID, menuItemId).apply()
        }

        fun getPromoProgress(context: Context): PromoProgress =
            preferences(context).getString(KEY_PROGRESS, null)
                ?.let { name -> PromoProgress.values().firstOrNull { it.name == name } }
                ?: PromoProgress.NONE

        fun setPromoProgress(context: Context, progress: PromoProgress) {
            preferences(context).edit().putString(KEY_PROGRESS, progress.name).apply()
        }

        fun hasPromoItem(context: Context, toolbarActivity: ToolbarActivity, menuItemId: String): Boolean {
            val itemId = getMenuItemId(context, menuItemId)
            return itemId != 0 && toolbarActivity.getToolbarWrapper()?.hasMenuItem(itemId) == true
        }

        fun dismissPromoDialog(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(DIALOG_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        }

        /** The overflow button of an action menu: a menu child that is not an item's own view. */
        fun isMenuButton(view: View): Boolean = view.parent is ActionMenuView && view !is ActionMenuItemView
    }
}
