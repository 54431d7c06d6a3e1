/*
 * Turns the menu's row list into views built in code for a RecyclerView. setMenu replaces the list
 * and rebinds everything; getItemViewType maps each row kind to a view type, onCreateViewHolder
 * builds an empty view for it, and onBindViewHolder fills it. Clicks are forwarded to the
 * listener. Rows that need a hint post it to their view, so the hint gets the view's real place on
 * screen after layout.
 */
package com.vk.superapp.browser.internal.ui.menu.action

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen
import com.vk.superapp.browser.R

/**
 * Shows the action menu's rows: the header, the top row of actions, the recommended apps, the
 * other actions and the separators. Clicks go to [listener]; a row that asks for onboarding gets
 * its hint from [menuOnboarding], the recommendation button of the top row from
 * [horizontalOnboarding], once the row is laid out.
 */
internal class ActionMenuAdapter(
    private val listener: MenuClickListener,
    private val menuOnboarding: MenuOnboarding,
    private val horizontalOnboarding: HorizontalActionsOnboarding
) : RecyclerView.Adapter<ActionMenuAdapter.Holder>() {

    /**
     * Replaced as a whole by setMenu; the adapter never changes it in place.
     */
    private var items: List<ActionMenuItem> = emptyList()

    fun setMenu(items: List<ActionMenuItem>) {
        this.items = items
        // Rebinds every row; there is no diffing, so any change redraws the whole menu.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The when is exhaustive over the sealed class, so a new row kind will not compile until it
     * gets a view type here.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ActionMenuItem.Header -> TYPE_HEADER
        is ActionMenuItem.HorizontalActions -> TYPE_HORIZONTAL
        is ActionMenuItem.Recommendations -> TYPE_RECOMMENDATIONS
        is ActionMenuItem.Other -> TYPE_OTHER
        // Separator is an object, so it is matched by equality, not with is.
        ActionMenuItem.Separator -> TYPE_SEPARATOR
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val view: View = when (viewType) {
            TYPE_SEPARATOR -> View(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(1))
                setBackgroundResource(R.color.vk_separator_common)
            }
            TYPE_HORIZONTAL -> LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            TYPE_RECOMMENDATIONS -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            else -> row(parent).apply {
                if (viewType == TYPE_HEADER) textSize = 17f
            }
        }
        return Holder(view)
    }

    /**
     * The casts hold only because onCreateViewHolder built the matching view for each view type.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is ActionMenuItem.Header -> bindHeader(holder.itemView as TextView, item)
            is ActionMenuItem.HorizontalActions -> bindHorizontal(holder.itemView as LinearLayout, item)
            is ActionMenuItem.Recommendations -> bindRecommendations(holder.itemView as LinearLayout, item)
            is ActionMenuItem.Other -> bindOther(holder.itemView as TextView, item)
            // The separator's look is fixed when it is created, so there is nothing to bind.
            ActionMenuItem.Separator -> Unit
        }
    }

    private fun bindHeader(view: TextView, item: ActionMenuItem.Header) {
        view.text = item.app.title
        if (item.isClickable) {
            view.setOnClickListener { listener.onMoreClicked() }
        } else {
            // Views are recycled, so an old listener must be cleared; setting a listener, even
            // null, makes the view clickable, hence isClickable is set to false after it.
            view.setOnClickListener(null)
            view.isClickable = false
        }
    }

    private fun bindHorizontal(view: LinearLayout, item: ActionMenuItem.HorizontalActions) {
        // A recycled row may still hold the buttons of an earlier bind.
        view.removeAllViews()
        item.actions.forEach { action ->
            val button = row(view).apply {
                gravity = Gravity.CENTER
                setText(action.titleRes)
                setOnClickListener { listener.onBaseActionClicked(action) }
            }
            // Zero width with weight 1 gives each button an equal share, e.g. four actions each
            // get a quarter of the row.
            view.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            if (action == HorizontalAction.ADD_TO_RECOMMENDATION || action == HorizontalAction.REMOVE_FROM_RECOMMENDATION) {
                // Posted so it runs after layout, when the button's size and screen place are
                // known; only the two recommendation actions get a hint.
                button.post { horizontalOnboarding.showHint(action, button.screenRect()) }
            }
        }
    }

    private fun bindRecommendations(view: LinearLayout, item: ActionMenuItem.Recommendations) {
        view.removeAllViews()
        // The title row is added only when a title exists.
        item.title?.let { title -> view.addView(row(view).apply { text = title }) }
        val apps = LinearLayout(view.context).apply { orientation = LinearLayout.HORIZONTAL }
        item.items.forEach { recommendation ->
            val cell = row(apps).apply {
                when (recommendation) {
                    // The placeholder shows a loading caption and still reports its click.
                    RecommendationItem.Loading -> setText(R.string.vk_loading)
                    is RecommendationItem.Recommendation -> text = recommendation.webApp.title
                }
                setOnClickListener { listener.onRecommendationClicked(recommendation) }
            }
            apps.addView(cell)
        }
        // Cells sit in a horizontal row inside a scroll view, so a long list scrolls sideways.
        view.addView(HorizontalScrollView(view.context).apply { addView(apps) })
    }

    private fun bindOther(view: TextView, item: ActionMenuItem.Other) {
        view.setText(item.action.titleRes)
        view.setOnClickListener { listener.onOtherActionClicked(item.action) }
        if (item.withOnboarding) {
            // Posted so the hint gets the row's position after layout; it is asked for again on
            // every bind of such a row.
            view.post { menuOnboarding.showHint(item.action, view.screenRect()) }
        }
    }

    private fun row(parent: ViewGroup): TextView = TextView(parent.context).apply {
        val padding = Screen.dp(16)
        // 16dp padding at the sides and 12dp above and below.
        setPadding(padding, Screen.dp(12), padding, Screen.dp(12))
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun View.screenRect(): Rect {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Screen coordinates plus size, e.g. a view at (10, 200) of 100×48 gives Rect(10, 200,
        // 110, 248).
        return Rect(location[0], location[1], location[0] + width, location[1] + height)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        /**
         * The view types only need to differ from one another.
         */
        const val TYPE_HEADER = 0
        const val TYPE_HORIZONTAL = 1
        const val TYPE_RECOMMENDATIONS = 2
        const val TYPE_OTHER = 3
        const val TYPE_SEPARATOR = 4
    }
}
