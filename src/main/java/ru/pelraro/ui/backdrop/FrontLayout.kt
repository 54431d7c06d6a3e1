/*
 * Draws the front panel of the backdrop, which a BackDropBehavior moves. Painting is left entirely
 * to a DrawingDelegate. Releasing a touch asks the behavior to settle the panel. A lock blocks
 * vertical offsets. Window insets update the status bar height, the fade delegate and the fade
 * ratio. In edit mode, the next drag event is intercepted once. translationY is saved and restored
 * with the view state, and is deferred until layout if needed.
 */
package ru.pelraro.ui.backdrop

import android.content.Context
import android.graphics.Canvas
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.core.view.ViewCompat

class FrontLayout : FrameLayout {

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    private var behavior: BackDropBehavior? = null
    private var drawingDelegate: DrawingDelegate? = null
    private var fadeDelegate: FadeBackDropDelegate? = null

    /**
     * Starts from the system status_bar_height dimension and is replaced by the top window inset
     * once insets arrive.
     */
    var statusBarHeight = 0
        private set
    private var interceptingDrag = false
    private var wasReleased = false

    init {
        setWillNotDraw(false)
        clipToOutline = true
        val statusBarResource = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = resources.getDimensionPixelSize(statusBarResource)
    }

    fun setBehavior(backDropBehavior: BackDropBehavior) {
        behavior = backDropBehavior
    }

    fun setDrawingDelegate(drawingDelegate: DrawingDelegate) {
        this.drawingDelegate = drawingDelegate
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // setBehavior must run before any touch arrives; otherwise the !! throws on ACTION_UP.
        if (MotionEvent.ACTION_UP == ev.action) {
            behavior!!.settleFrontLayout()
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setFadeDelegate(fadeBackDropDelegate: FadeBackDropDelegate) {
        fadeDelegate = fadeBackDropDelegate
    }

    private var locked = false

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    /**
     * While locked, offsets from the behavior are dropped, so the panel stays where it is.
     */
    override fun offsetTopAndBottom(offset: Int) {
        if (!locked) {
            super.offsetTopAndBottom(offset)
        }
    }

    /**
     * Insets are consumed here, so they do not reach the children.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        statusBarHeight = insets.systemWindowInsetTop
        fadeDelegate?.onStatusBarHeightChanged(statusBarHeight.toFloat())
        behavior?.computeFadeRatio()

        return insets.consumeSystemWindowInsets()
    }

    override fun onDraw(canvas: Canvas) {
        drawingDelegate?.drawFront(canvas)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // wasReleased records whether the latest intercepted event was an up. It is read by
        // setInEditMode.
        if (ev?.action == MotionEvent.ACTION_UP) {
            wasReleased = true
        } else {
            wasReleased = false
        }
        // The edit-mode flag steals exactly one down, move or up event and then clears itself.
        if (interceptingDrag && (ev?.action == MotionEvent.ACTION_MOVE
                        || wasReleased || ev?.action == MotionEvent.ACTION_DOWN)) {
            interceptingDrag = false

            return true
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        drawingDelegate?.onFrontLayout(left, top, right, bottom)
    }

    /**
     * If the last intercepted event was an up, edit mode still reaches the behavior but arms no
     * interception.
     */
    fun setInEditMode(isInEditMode: Boolean) {
        behavior?.setEditMode(isInEditMode)
        if (wasReleased) {
            return
        }
        interceptingDrag = isInEditMode
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A MeasureSpec keeps its size in the low bits, so this adds twice the status bar height
        // to the size and keeps the mode. Example: with a status bar of 63 px, EXACTLY 1920
        // becomes EXACTLY 2046.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + statusBarHeight*2)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.getSuperState())

        // When no layout is ready yet, a one-shot listener applies the saved translationY after
        // the next layout and then removes itself.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            translationY = state.translationY
        } else {
            addOnLayoutChangeListener(
                object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int,
                        bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        translationY = state.translationY
                    }
                })
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE
        return SavedState(superState, translationY)
    }
}
