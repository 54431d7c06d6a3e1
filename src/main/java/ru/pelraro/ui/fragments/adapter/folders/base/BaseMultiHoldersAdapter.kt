/*
 * Shows a list of typed items through a diffing ListAdapter. Each item's holder type picks the
 * view type, the params and the listener that are applied on every bind. Holders come from a
 * HoldersFactory that is built only in onAttachedToRecyclerView, so creating holders before the
 * adapter is attached fails on the uninitialized property. A focused view, set through
 * updateFocusedView, makes submitList keep a footer at the end of the list. Clearing the focused
 * view removes that footer again. Accessibility focus on a row is reported to the listener by its
 * absolute adapter position.
 */
package ru.pelraro.ui.fragments.adapter.folders.base

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.EnumMap
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.HolderType
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.OnAccessibilityFocusChangeListener
import ru.pelraro.ui.fragments.adapter.OnAccessibilityFocusChangedNotifier
import ru.pelraro.ui.fragments.adapter.folders.HoldersFactory
import ru.pelraro.utils.setAccessibilityDelegateCompatWithDefaults

abstract class BaseMultiHoldersAdapter<T : HolderType, out VH : BaseHolder<T>>
    : ListAdapter<T, BaseHolder<T>>(DiffCallback<T>()), OnAccessibilityFocusChangedNotifier {
    /**
     * Both this and configuration are assigned in onAttachedToRecyclerView, and reading either one
     * before that throws.
     */
    lateinit var dataManager: DataManager
    lateinit var configuration: Configuration

    private lateinit var holderFactory: HoldersFactory

    private var focusedView: View? = null

    private var focusChangeListener: OnAccessibilityFocusChangeListener? = null

    override fun getItemCount(): Int = currentList.size

    /**
     * The raw type value used here is turned back into an EnumHolderType in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).holderType.value

    override fun onBindViewHolder(holder: BaseHolder<T>, position: Int) {
        val type = EnumHolderType.getHolderEnum(getItemViewType(position))
        // A type with no map entry gives the holder a null value, here and for the listener.
        holder.setParams(holderParams[type])
        holder.setListener(holderListeners[type])
        holder.setPosition(position)
        holder.bind(getItem(position))

        // The delegate is installed again on every bind. The callback reads the listener and the
        // position when the event fires, not when the row is bound.
        holder.itemView.setAccessibilityDelegateCompatWithDefaults(
            onFocusChangedCallback = { view, event ->
                val focusChangeListener = focusChangeListener
                val absoluteAdapterPosition = holder.absoluteAdapterPosition
                if (event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED &&
                    focusChangeListener != null && absoluteAdapterPosition >= 0
                ) {
                    // This is reached only for focus events on a holder that still has a valid
                    // position (not -1).
                    focusChangeListener.onAccessibilityFocusChanged(absoluteAdapterPosition)
                }
            }
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        holderFactory.createViewHolder(parent, viewType, focusedView) as VH

    override fun setOnAccessibilityFocusChangeListener(listener: OnAccessibilityFocusChangeListener?) {
        focusChangeListener = listener
    }

    /**
     * This runs again for each RecyclerView the adapter is attached to, and each run replaces the
     * factory and the data sources.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val context = recyclerView.context
        holderFactory = HoldersFactory(context, this)
        dataManager = CommonDataManager.from(context)
        configuration = ConfigurationRepository.from(context).configuration
    }

    /**
     * Entries here and in holderListeners replace any earlier value for the same type and take
     * effect from the next bind.
     */
    private val holderParams = EnumMap<EnumHolderType, BaseHolder.HolderParams>(EnumHolderType::class.java)
    private val holderListeners = EnumMap<EnumHolderType, BaseHolder.HolderListener>(EnumHolderType::class.java)

    fun putHolderListener(holderType: EnumHolderType, listener: BaseHolder.HolderListener) {
        holderListeners[holderType] = listener
    }

    fun putHolderParams(holderType: EnumHolderType, params: BaseHolder.HolderParams) {
        holderParams[holderType] = params
    }

    // While a focused view is set, the list always keeps a footer item
    @Suppress("UNCHECKED_CAST")
    override fun submitList(list: MutableList<T>?) {
        if (list != null) {
            if (focusedView != null) {
                // Reusing the old footer object keeps the same entry across updates.
                val oldFooterItem = currentList.find { it.holderType == EnumHolderType.FOOTER }
                val newFooterItem = list.find { it.holderType == EnumHolderType.FOOTER }
                if (newFooterItem == null) {
                    if (oldFooterItem != null) {
                        // The footer is appended to the caller's own list, so that list is
                        // changed.
                        list.add(oldFooterItem)
                    } else {
                        // This unchecked cast passes at runtime because of type erasure.
                        list.add(FooterItem() as T)
                    }
                }
            }
        }
        super.submitList(list)
    }

    private fun removeFooter() {
        if (currentList.isNotEmpty()) {
            // A footer is removed only when it is the last item. A footer anywhere else stays.
            if (currentList.last().holderType == EnumHolderType.FOOTER) {
                val mutableList = currentList.toMutableList()
                if (mutableList.remove(currentList.last())) {
                    // Calling the super method skips the footer logic in submitList.
                    super.submitList(mutableList)
                }
            }
        }
    }

    /**
     * Being a data class, all FooterItems with the same type are equal.
     */
    data class FooterItem(private val type: EnumHolderType = EnumHolderType.FOOTER): HolderType {
        override fun getHolderType(): EnumHolderType = type
    }

    class DiffCallback<T : HolderType> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) =
            oldItem.holderId == newItem.holderId && oldItem.holderType == newItem.holderType

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) =
            oldItem == newItem
    }

    companion object {
        /**
         * Does nothing if the adapter is null or the view is unchanged. Setting a view adds no
         * footer until the next submitList. For example, with a view set, submitList([a, b]) shows
         * [a, b, footer], and a later call with null shows [a, b].
         */
        fun updateFocusedView(view: View?, adapter: BaseMultiHoldersAdapter<HolderType, BaseHolder<HolderType>>?) {
            if (adapter != null && view != adapter.focusedView) {
                adapter.focusedView = view
                if (view == null) {
                    adapter.removeFooter()
                }
            }
        }
    }
}
