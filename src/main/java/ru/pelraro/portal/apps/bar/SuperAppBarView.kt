/*
 * Renders the horizontal app bar as a RecyclerView of SuperAppItem rows, tracks which item is
 * active and turns clicks into presenter calls. Clicks split three ways: the choose-apps entry
 * goes to the presenter, non-selectable items get a one-second highlight without changing the
 * active item, and selectable items become active and are scrolled to. Active state lives both in
 * activeItem and in each item's isActive flag, and setActiveItem keeps the two in step. The active
 * item's id is written to a Bundle and looked up again on restore, and colours are blended between
 * the two theme palettes by scroll progress.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.presenter.SuperAppBarPresenter
import ru.pelraro.portal.kit.R
import ru.pelraro.ui.auth.universal.CenterLayoutManager
import ru.pelraro.ui.backdrop.argbEvaluate

class SuperAppBarView(
    private val appContext: Context
) : SuperAppBarPresenter.View {

    /**
     * Null until setPresenter runs. Every presenter call uses ?., so clicks handled before then
     * reach no one.
     */
    private var presenter: SuperAppBarPresenter? = null
    /**
     * Assigned only in inflate. Scrolling to a found item before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recycler: RecyclerView

    private val adapter: SuperAppAdapter = createAdapter()

    /**
     * Starts with the theme off until setThemeOn changes it.
     */
    private val configuration: AppBarViewConfiguration = AppBarViewConfiguration(appContext, false)
    private val layoutManager = CenterLayoutManager(appContext, RecyclerView.HORIZONTAL, false)

    private var savedItemId: String? = null
    private var activeItem: SuperAppItem? = null
    /**
     * restoreState falls back to this when the saved id matches no adapter item. If it is null,
     * nothing gets selected.
     */
    private var fallbackItem: SuperAppItem? = null

    override fun showItems(items: List<SuperAppItem>, activeItem: SuperAppItem) {
        adapter.setItems(items, activeItem)
    }

    override fun markActiveItem(activeItem: SuperAppItem) {
        // Only records the reference. Unlike setActiveItem, it neither sets isActive nor updates
        // the adapter.
        this.activeItem = activeItem
    }

    fun clearActiveItem() {
        // Clears the flag on the item object only. The adapter is not notified, so the row
        // restyles only when it is next rebound.
        activeItem?.isActive = false
        activeItem = null
    }

    fun restoreState(state: Bundle) {
        // A missing key, or the null that saveState writes when nothing was active, leaves the
        // selection unchanged.
        savedItemId = state.getString(RECYCLER_VIEW_POSITION_STATE)
        // The adapter must already hold its items, otherwise every saved id misses and only
        // fallbackItem can be chosen.
        savedItemId?.let { savedItemId ->
            adapter.items.firstOrNull { it.id == savedItemId }
                ?: fallbackItem
        }?.let { item ->
            selectItemAndNotify(item)
            scrollToItem(item)
        }
    }

    fun inflate(rootView: ViewGroup, activity: Activity, savedInstanceState: Bundle?) {
        // Passing rootView as the parent attaches the layout to it and returns rootView, so
        // findViewById searches the whole root.
        val root = activity.layoutInflater.inflate(R.layout.super_app_bar, rootView)
        adapter.setOnItemClickListener(itemClickListener)
        recycler = root.findViewById(R.id.recycler)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
    }

    fun saveState(state: Bundle) {
        state.putString(RECYCLER_VIEW_POSITION_STATE, activeItem?.id)
    }

    fun setPresenter(presenter: SuperAppBarPresenter) {
        this.presenter = presenter
    }

    fun selectAppById(appId: String) {
        // An unknown id does nothing. A match becomes active and is scrolled to, but the presenter
        // is not told.
        adapter.items.firstOrNull { it.id == appId }?.also(::setActiveItem)?.also {
            scrollToItem(it)
        }
    }

    fun setThemeOn(isThemeOn: Boolean) = configuration.setThemeOn(isThemeOn)

    fun applyScrollProgress(value: Float) {
        // Each colour is blended by value between the current theme's colour and the opposite
        // theme's colour.
        val primaryColor = argbEvaluate(configuration.primaryColor, configuration.invertedPrimaryColor, value)
        val accentColor = argbEvaluate(configuration.accentColor, configuration.invertedAccentColor, value)
        adapter.setColors(primaryColor, accentColor)
    }

    private fun createAdapter(): SuperAppAdapter {
        return SuperAppAdapter(appContext)
    }

    private val itemClickListener = object : OnItemClickListener<SuperAppHolder<*>> {
        override fun onItemClick(value: SuperAppHolder<*>, view: View) {
            when {
                // view type 1 is the "choose apps" entry
                value.itemViewType == 1 -> {
                    presenter?.onChooseAppsClicked()
                }
                // Non-selectable items are highlighted only briefly, and activeItem stays as it
                // was.
                !value.item.isSelectable -> {
                    highlightItem(view, value)
                    notifyPresenter(value.item)
                }
                else -> {
                    onItemSelected(value.item)
                    scrollToItem(value.item)
                }
            }
        }
    }

    /**
     * The old flag is cleared first, so this path leaves at most one item flagged. highlightItem
     * can flag others for a while.
     */
    private fun setActiveItem(item: SuperAppItem) {
        activeItem?.isActive = false
        activeItem = item
        item.isActive = true
        adapter.setActiveItem(item)
    }

    private fun notifyPresenter(item: SuperAppItem) {
        presenter?.onItemClicked(item)
    }

    private fun onItemSelected(item: SuperAppItem) {
        setActiveItem(item)
        notifyPresenter(item)
    }

    private fun highlightItem(view: View, itemHolder: SuperAppHolder<*>) {
        val item = itemHolder.item
        // activeItem is left untouched, so saveState never records a highlighted item.
        item.isActive = true
        adapter.notifyItemChanged(itemHolder.layoutPosition)
        // drop the temporary highlight after a second
        view.postDelayed(SuperAppItemTask(this, item), 1000L)
    }

    private fun deselectItem(itemId: String) {
        // Looking the item up again by id means that an item removed in the meantime gives -1 and
        // nothing happens. Only an item that is still active and non-selectable gets cleared.
        val index = adapter.items.indexOfFirst { it.id == itemId }
        if (index >= 0) {
            val adapterItem = adapter.items[index]
            if (adapterItem.isActive && !adapterItem.isSelectable) {
                adapterItem.isActive = false
                adapter.notifyItemChanged(index)
            }
        }
    }

    private fun scrollToItem(item: SuperAppItem?) {
        // An id that is not in the list leaves the bar where it is.
        val index = adapter.items.indexOfFirst { it.id == item?.id }
        if (index != -1) recycler.smoothScrollToPosition(index)
    }

    private fun selectItemAndNotify(item: SuperAppItem) {
        setActiveItem(item)
        presenter?.onItemSelected(item)
    }

    /**
     * Holds both palettes. The inverted getters return the other theme's colour: with themeOn
     * true, primaryColor is onPrimaryColor and invertedPrimaryColor is offPrimaryColor.
     */
    class AppBarViewConfiguration(
        private val context: Context,
        private var themeOn: Boolean
    ) {
        @ColorInt
        private val onPrimaryColor = ContextCompat.getColor(context, R.color.super_app_bar_primary_theme_on)
        @ColorInt
        private val onAccentColor = ContextCompat.getColor(context, R.color.super_app_bar_accent_theme_on)
        @ColorInt
        private val offPrimaryColor = ContextCompat.getColor(context, R.color.super_app_bar_primary_theme_off)
        @ColorInt
        private val offAccentColor = ContextCompat.getColor(context, R.color.super_app_bar_accent_theme_off)

        fun setThemeOn(isThemeOn: Boolean) {
            themeOn = isThemeOn
        }

        val primaryColor: Int
            get() = if (themeOn) onPrimaryColor else offPrimaryColor

        val invertedPrimaryColor: Int
            get() = if (themeOn) offPrimaryColor else onPrimaryColor

        val accentColor: Int
            get() = if (themeOn) onAccentColor else offAccentColor

        val invertedAccentColor: Int
            get() = if (themeOn) offAccentColor else onAccentColor

        /**
         * Equality uses context and themeOn only, because the colour fields are derived from the
         * context.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppBarViewConfiguration) return false

            if (context != other.context) return false
            if (themeOn != other.themeOn) return false

            return true
        }

        override fun hashCode(): Int {
            var result = context.hashCode()
            result = 31 * result + (if (themeOn) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "AppBarViewConfiguration(context=$context, isThemeOn=$themeOn)"
        }
    }

    companion object {
        private const val RECYCLER_VIEW_POSITION_STATE = "recycler_view_position_state"

        @JvmStatic
        fun scheduleDeselect(view: SuperAppBarView, item: SuperAppItem) = view.deselectItem(item.id)
    }
}
