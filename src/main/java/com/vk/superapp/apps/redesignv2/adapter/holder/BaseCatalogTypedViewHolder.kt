package com.vk.superapp.apps.redesignv2.adapter.holder

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.superapp.bridges.superappImage

/**
 * A catalog row holder bound to one item of type [T]: [bind] keeps the item (click listeners set
 * up once read it when clicked) and shows it through [onBind].
 */
abstract class BaseCatalogTypedViewHolder<T : Any>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** The item bound last; read only after the first [bind]. */
    protected lateinit var item: T
        private set

    fun bind(item: T) {
        this.item = item
        onBind(item)
    }

    abstract fun onBind(item: T)
}

/**
 * An image controller of the super app's image bridge, put in place of the placeholder view [id]
 * of this holder's layout.
 */
fun RecyclerView.ViewHolder.createImageController(@IdRes id: Int): VKImageController<View> {
    val controller = superappImage.factory.create(itemView.context)
    itemView.findViewById<VKPlaceholderView>(id).replaceWith(controller.view)
    return controller
}
