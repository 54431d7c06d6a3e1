package com.vk.superapp.ui.uniwidgets.recycler

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.blocks.IconBlock
import com.vk.superapp.ui.uniwidgets.constructor.ConstructorUtils
import com.vk.superapp.ui.uniwidgets.constructor.UniWidgetConstructor
import com.vk.superapp.ui.uniwidgets.dto.UniversalWidget
import com.vk.superapp.ui.widgets.holders.SuperAppClickListener

/** A holder of one item of a universal widget's list, bound with the widget and its constructor. */
abstract class ScrollItemHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(
        itemBlock: T,
        uniWidget: UniversalWidget,
        uniWidgetConstructor: UniWidgetConstructor<out UniversalWidget>,
        listener: SuperAppClickListener
    )

    /** Sizes [view] to the icon of [style]. */
    protected fun setIconSize(view: View, style: IconBlock.Style) =
        setSize(view, ConstructorUtils.getIconWidth(style), ConstructorUtils.getIconHeight(style))

    /** Sizes [view] to the image of [style]. */
    protected fun setImageSize(view: View, style: IconBlock.Style) =
        setSize(view, ConstructorUtils.getImageViewWidth(style), ConstructorUtils.getImageViewHeight(style))

    /** A tap on [view] tells [listener] of [info] and [action]. */
    protected fun setTapListeners(
        view: View,
        listener: SuperAppClickListener,
        info: SuperAppClickListener.UniWidgetInteractionInfo,
        action: WebAction?
    ) {
        view.setOnClickListener { listener.onUniWidgetClick(it.context, info, action) }
    }

    private fun setSize(view: View, width: Int, height: Int) {
        val params = view.layoutParams ?: ConstraintLayout.LayoutParams(width, height)
        params.width = width
        params.height = height
        view.layoutParams = params as? ViewGroup.LayoutParams
    }
}
