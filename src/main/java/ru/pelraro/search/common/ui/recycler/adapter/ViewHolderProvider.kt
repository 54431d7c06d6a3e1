/*
 * Maps item classes to view types and to the factories that build holders for them. Each
 * registered class gets the index of its factory as its view type, so the value from getViewType
 * indexes straight back into factories in createViewHolder. bindViewHolder then casts the holder
 * to the item's type and binds it.
 */
package ru.pelraro.search.common.ui.recycler.adapter

import android.view.ViewGroup

import java.util.ArrayList
import java.util.HashMap

internal class ViewHolderProvider {

    private val factories = ArrayList<BaseViewHolderFactory<*>>()
    private val viewTypesByClass = HashMap<Class<out BaseListItemUi>, Int>()

    fun <T : BaseListItemUi> registerFactory(type: Class<T>, factory: BaseViewHolderFactory<T>) {
        // The view type equals the factory's coming index: with two factories already added, the
        // third class gets 2.
        val viewType = factories.size
        val previousViewType = viewTypesByClass.put(type, viewType)
        if (previousViewType != null) {
            // Restore the existing registration before failing
            viewTypesByClass[type] = previousViewType
            throw IllegalStateException("Type is already registered")
        }
        factories.add(factory)
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return factories[viewType].createViewHolder(parent)
    }

    fun getViewType(item: BaseListItemUi): Int {
        // The lookup uses the item's exact runtime class, so a subclass of a registered class is
        // not matched; getValue throws NoSuchElementException for an unregistered class.
        return viewTypesByClass.getValue(item.javaClass)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : BaseListItemUi> bindViewHolder(viewHolder: BaseViewHolder<*>, searchResult: T) {
        (viewHolder as BaseViewHolder<T>).bind(searchResult)
    }

}
