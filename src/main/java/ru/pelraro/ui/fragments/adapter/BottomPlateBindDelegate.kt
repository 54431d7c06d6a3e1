/*
 * Builds and binds the bottom plate view, a plate variant whose image shows only for closeable
 * plates. Its sheet container is clipped to an outline with rounded corners.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout

import com.my.mail.R

import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.utils.ViewUtils

class BottomPlateBindDelegate(presenter: PlatePresenter) : PlateBindDelegate(presenter) {

    class BottomPlateHolder(itemView: View) : BasePlateHolder(itemView)

    /**
     * A plate that cannot be closed has its image removed from layout with GONE. A closeable plate
     * gets the parent's binding.
     */
    override fun bindImage(image: ImageView, plate: PlatePresenter.PlateViewModel, llButtons: LinearLayout) {
        if (plate.isCloseable) {
            super.bindImage(image, plate, llButtons)
        } else {
            image.visibility = View.GONE
        }
    }

    fun createViewHolder(parent: ViewGroup?, context: Context): BottomPlateHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.bottom_plate, parent, false)
        return BottomPlateHolder(view).apply {
            // The outline provider only clips the content because clipToOutline is set on the same
            // container.
            contentView.findViewById<View>(R.id.sheet_container).also {
                it.outlineProvider = BottomPlateOutlineProvider
                it.clipToOutline = true
            }
        }
    }

    private object BottomPlateOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            outline?.apply {
                // the rect is extended below the view so only the top corners are rounded
                val offset = ViewUtils.dpToPx(12.0f, view.context)
                // The same 12dp offset serves as both the extra height and the corner radius. At
                // density 2 it is 24px, so a 100px view gets a 124px rect whose lower rounded
                // corners lie outside the view.
                setRoundRect(0, 0, view.width, view.height + offset, offset.toFloat())
            }
        }
    }

    companion object
}
