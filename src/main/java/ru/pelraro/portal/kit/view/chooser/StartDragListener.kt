package ru.pelraro.portal.kit.view.chooser

import androidx.recyclerview.widget.RecyclerView

/**
 * Starts dragging a row of the apps chooser (its drag handle was touched).
 */
interface StartDragListener {

    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
