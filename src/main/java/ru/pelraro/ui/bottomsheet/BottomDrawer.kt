package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The sheet of a BottomDrawerFragment, inside the fragment's coordinator layout with a bottom
 * sheet behavior: it holds the fragment's content with the layout params the fragment gives, can
 * be fixed against dragging, and when fully expanded keeps its content below the status bar. The
 * scrim in front of the content fades out as the sheet is dragged up (when a backdrop is shown
 * the backdrop dims the screen instead).
 */
class BottomDrawer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var contentLayoutParams: LayoutParams? = null
    private var isBackdropShown = false
    private val scrim = View(context).apply {
        setBackgroundColor(0xFF000000.toInt())
        alpha = 0f
        isClickable = false
    }

    fun setDraggable(draggable: Boolean) {
        val behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
        (behavior as? BottomSheetBehavior<*>)?.isDraggable = draggable
    }

    fun setIsBackdropShown(isBackdropShown: Boolean) {
        this.isBackdropShown = isBackdropShown
    }

    fun applyContentLayoutParams(params: LayoutParams) {
        contentLayoutParams = params
    }

    /**
     * The content goes in with the params given before; the scrim stays in front of it. No
     * content (the fragment has no layout) adds nothing.
     */
    override fun addView(child: View?) {
        if (child == null) {
            return
        }
        val params = contentLayoutParams
        if (params != null) {
            super.addView(child, params)
        } else {
            super.addView(child)
        }
        if (!isBackdropShown && scrim.parent == null) {
            super.addView(scrim, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * The y at or above which the sheet is under the status bar: the status bar's height.
     */
    fun calculateStatusBarOffset(): Float {
        val insets = ViewCompat.getRootWindowInsets(this)
        return insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top?.toFloat() ?: 0f
    }

    /**
     * Expanded to the full screen, the content starts below the status bar.
     */
    fun fullScreenLayout() {
        setPadding(paddingLeft, calculateStatusBarOffset().toInt(), paddingRight, paddingBottom)
    }

    /**
     * offset runs from 0 (hidden) to 1 (expanded); the scrim is clear from the collapsed state
     * (slideOffset 0) up.
     */
    fun setAlphaForScrim(offset: Float, slideOffset: Float) {
        scrim.alpha = if (slideOffset >= 0f) 0f else (1f - offset * 2f).coerceIn(0f, 1f) * MAX_SCRIM_ALPHA
    }

    companion object {
        private const val MAX_SCRIM_ALPHA = 0.4f
    }
}
