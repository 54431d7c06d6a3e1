/*
 * Backs the chooser RecyclerView, whose rows are apps split by two category headers. Every
 * position change goes through performMove, whether it comes from a drag or from selecting or
 * deselecting an app. performMove reorders the AppsChooserItemsList by adjacent swaps, notifies
 * the RecyclerView and reports header-free indices to OnAppActionListener. Click and drag-start
 * handlers are attached once per app holder, when it is created.
 */
package ru.pelraro.portal.kit.view.chooser

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.model.ChoosableApp

internal class AppsChooserAdapter(
    private val context: Context,
    apps: List<ChoosableApp>,
    private val appActionListener: OnAppActionListener,
    private val startDragListener: StartDragListener
) : RecyclerView.Adapter<AppsChooserViewHolder<*>>() {

    /**
     * Callbacks to the owner: onItemMoved receives indices with header rows taken out, as computed
     * by adjustIndex, and onAppClicked receives the clicked app's id.
     */
    interface OnAppActionListener {
        fun onItemMoved(fromIndex: Int, toIndex: Int)

        fun onAppClicked(appId: String)
    }

    private val items = AppsChooserItemsList(apps)

    override fun getItemCount(): Int = items.size()

    override fun getItemViewType(position: Int): Int = items.getItem(position).viewType()

    fun moveAppToBottom(appId: String) {
        val itemIndex = items.indexOfApp(appId)
        performMove(itemIndex, items.size() - 1)
    }

    fun moveAppToCategory(appId: String) {
        val itemIndex = items.indexOfApp(appId)
        // The target is the last header's current slot, so an app below it takes that slot and the
        // header shifts down one. The app then ends up last among the chosen apps.
        val newItemIndex = items.lastCategoryIndex()
        performMove(itemIndex, newItemIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppsChooserViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == 0) {
            createAppViewHolder(inflater.inflate(R.layout.apps_chooser_app_item, parent, false))
        } else {
            val view = inflater.inflate(R.layout.apps_chooser_category_item, parent, false)
            CategoryViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: AppsChooserViewHolder<*>, position: Int) {
        when (val item = items.getItem(position)) {
            is AppItem -> (holder as AppViewHolder).bind(context, item)
            is CategoryItem -> (holder as CategoryViewHolder).bind(context, item)
        }
    }

    /**
     * Called while dragging; dropping onto a header, an unchosen app or a lockable app is refused,
     * so drags stay among movable chosen apps.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        val newItem = items.getItem(toPosition)

        if (!isMovable(newItem)) {
            return
        }

        performMove(fromPosition, toPosition)
    }

    fun rebindApp(app: ChoosableApp) {
        val changedAppIndex = items.indexOfApp(app.id)
        items.getItem(changedAppIndex).setChosen(app.isEnabled)
        notifyItemChanged(changedAppIndex)

        // The header flag depends on whether any row follows the last header, and the header row
        // is redrawn only when that flag actually changed.
        val updated = items.updateCategoryFlag()

        if (updated) {
            notifyItemChanged(items.lastCategoryIndex())
        }
    }

    private fun isMovable(appsChooserItem: AppsChooserItem): Boolean {
        return appsChooserItem !is CategoryItem && appsChooserItem.isChosen() && !appsChooserItem.isLockable()
    }

    private fun createAppViewHolder(view: View): AppViewHolder {
        val holder = AppViewHolder(view)
        holder.contentView().setOnClickListener { onAppClick(holder) }
        // Touching down on the handle starts the drag at once; returning false leaves the event
        // unconsumed for other handlers.
        holder.dragHandle().setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                startDragListener.onStartDrag(holder)
            }
            false
        }
        return holder
    }

    private fun onAppClick(viewHolder: AppViewHolder) {
        // When the holder has no current position, adapterPosition is -1, getItemOrNull returns
        // null and the click is ignored.
        val model = items.getItemOrNull(viewHolder.adapterPosition) ?: return

        appActionListener.onAppClicked(model.id())
    }

    private fun performMove(fromPosition: Int, toPosition: Int) {
        // Taken before swapping, because the swaps shift the header and would change what
        // adjustIndex returns.
        val fromAdjusted = items.adjustIndex(fromPosition)
        val toAdjusted = items.adjustIndex(toPosition)

        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                items.swapItems(i, i + 1)
            }
        } else {
            for (i in fromPosition downTo (toPosition + 1)) {
                items.swapItems(i, i - 1)
            }
        }

        notifyItemMoved(fromPosition, toPosition)

        // A move that only steps across a header keeps the same header-free index and is not
        // reported. For [H, A, H2, C], moving C from 3 to 2 gives adjusted indices 1 and 1.
        if (fromAdjusted != toAdjusted) {
            appActionListener.onItemMoved(fromAdjusted, toAdjusted)
        }
    }
}
