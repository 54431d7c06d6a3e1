/*
 * Shows a popup whose content is wrapped in a rounded, elevated frame inside a transparent
 * full-size root. It places that frame above an anchor view within a bottom bar's width and scales
 * it in and out. showAtLocation registers a one-shot layout listener and a touch interceptor. On
 * first layout, the listener records the content's screen position, resizes the window against the
 * bottom bar and calls positionPopup. handleTouch sorts anchor touches, outside events and touches
 * beside the frame, and the animatingDismiss and dismissing flags decide whether dismiss scales
 * out. Subclasses must set anchorView and bottomBarView before showing.
 */
package ru.pelraro.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.my.mail.R
import ru.pelraro.uikit.animation.AnimationEndListener
import ru.pelraro.util.log.Log
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.getScreenBounds
import ru.pelraro.utils.getScreenCenter

open class CustomPopupWindow(val context: Context) : PopupWindow(context) {

    protected val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Read when showAtLocation is called; the layout listener keeps that value, so a later change
     * affects only the next show.
     */
    private var animatePopup: Boolean = true

    /**
     * When true, dismiss runs the scale-out instead of closing at once; handleTouch sets it for
     * anchor touches and clears it for outside events.
     */
    private var animatingDismiss: Boolean = false

    /**
     * True from the start of a scale-out until its end listener closes the window.
     */
    private var dismissing: Boolean = false

    /**
     * Extra gap in pixels kept between the popup and the higher of the anchor top and bar top.
     */
    private var anchorOffset: Int = 0

    /**
     * Screen position of the content root, filled on first layout and 0,0 until then; it turns
     * screen coordinates into window ones and touch coordinates into screen ones.
     */
    private val location: IntArray = IntArray(2)

    /**
     * Must be set before the first layout or touch, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var anchorView: View

    protected open val animationDirection: AnimationDirection = AnimationDirection.CENTER

    protected var bottomBarView: View? = null

    /**
     * With outside touches enabled and no focus, taps outside the window reach the interceptor as
     * ACTION_OUTSIDE.
     */
    init {
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = false
    }

    protected fun getString(@StringRes stringRes: Int): String {
        return context.getString(stringRes)
    }

    protected fun isDismissing(): Boolean {
        return dismissing
    }

    /**
     * Matches API 24 only, not 25; the vertical math treats that level differently.
     */
    private fun isNougat(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N
    }

    private fun dismissWithAnimation(animate: Boolean) {
        if (!dismissing) {
            animatingDismiss = animate
            dismiss()
        }
    }

    /**
     * Tests the anchor's screen bounds, not the popup's.
     */
    private fun isTouchInside(touchPoint: Point): Boolean {
        val anchorMetrics = anchorView.getScreenBounds()
        return anchorMetrics.contains(touchPoint.x, touchPoint.y)
    }

    /**
     * Scales both axes 0 to 1 for SCALE_IN or 1 to 0 for SCALE_OUT over 150 ms, pivoting on the
     * bottom edge; the horizontal pivot is the middle for CENTER, the left edge for LEFT and the
     * right edge for RIGHT.
     */
    private fun createScaleAnimation(direction: ScaleDirection): Animation {
        var pvtX1 = 0f
        var pvtX2 = 0f
        when (direction) {
            CustomPopupWindow.ScaleDirection.SCALE_IN -> {
                pvtX1 = 0f
                pvtX2 = 1f
            }
            CustomPopupWindow.ScaleDirection.SCALE_OUT -> {
                pvtX1 = 1f
                pvtX2 = 0f
            }
        }
        val pvtY1 = pvtX1
        val pvtY2 = pvtX2
        val pivotX = when (animationDirection) {
            AnimationDirection.CENTER -> 0.5f
            AnimationDirection.LEFT -> 0f
            AnimationDirection.RIGHT -> 1f
        }
        val pivotY = 1f
        return ScaleAnimation(pvtX1, pvtX2, pvtY1, pvtY2, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY).apply {
            duration = 150
            interpolator = LinearOutSlowInInterpolator()
        }
    }

    // Places the popup frame above the anchor, keeping it within the bottom bar's width
    fun positionPopup(bottomBarArea: Rect, animateShow: Boolean) {
        // Relies on the structure built by setContentView: the root's first child is the rounded
        // frame.
        val contentView = contentView as ViewGroup
        val popupFrame = contentView.getChildAt(0) as FrameLayout
        val anchorScreenCenter = anchorView.getScreenCenter()
        // Moves the point up by half the anchor height, to the middle of its top edge.
        anchorScreenCenter.offset(0, -anchorView.height / 2)
        // Zero specs mean UNSPECIFIED, so the frame is measured at its natural size.
        popupFrame.measure(0, 0)
        // CENTER centres the frame on the anchor, LEFT puts the frame's right edge at the anchor's
        // centre and RIGHT puts its left edge there.
        val offsetX = when (animationDirection) {
            AnimationDirection.CENTER -> popupFrame.measuredWidth / 2
            AnimationDirection.LEFT -> popupFrame.measuredWidth
            AnimationDirection.RIGHT -> 0
        }
        val preferredLeft = anchorScreenCenter.x - offsetX

        val minMarginHorizontal = getDimensionPixelSize(R.dimen.new_email_popup_min_horizontal_margin)
        val parentWidth = bottomBarArea.width()
        val locationOffsetY = location[1]
        val leftBoundary = minMarginHorizontal
        // Screen x minus the window's x gives a window-relative left, held at least one margin
        // from the left edge.
        val preferredLeftOffset = Math.max(preferredLeft - location[0], leftBoundary)
        // Pulls the frame left so one margin stays on the right: with width 1080, margin 16, frame
        // 400 and left 700, the sum 1116 exceeds 1080 by 36, so left becomes 664 and the right
        // edge lands at 1064.
        val left = if (preferredLeftOffset + popupFrame.measuredWidth + leftBoundary > parentWidth) {
            preferredLeftOffset - (preferredLeftOffset + popupFrame.measuredWidth + leftBoundary - parentWidth)
        } else {
            preferredLeftOffset
        }

        // Takes whichever top is higher on screen, anchor or bar, then raises it by anchorOffset.
        val topBoundary = Math.min(anchorScreenCenter.y, bottomBarArea.top) - anchorOffset
        val offsetBottom: Int

        var top = topBoundary - popupFrame.measuredHeight - locationOffsetY
        val minMarginTop = getDimensionPixelSize(R.dimen.new_email_popup_min_margin_top)
        // A frame that would start above the minimum top margin is pinned there and given a bottom
        // margin equal to the gap from the boundary to the bar top, plus the window's y on API 24,
        // matching the height set in PopupLayoutListener.
        if (top < minMarginTop) {
            offsetBottom = if (isNougat()) {
                bottomBarArea.top - topBoundary + locationOffsetY
            } else {
                bottomBarArea.top - topBoundary
            }
            top = minMarginTop
        } else {
            offsetBottom = 0
        }

        popupFrame.bottom = popupFrame.measuredHeight
        popupFrame.right = popupFrame.measuredWidth
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        // The frame sits at the root's top-left by default, so these margins alone set its place.
        layoutParams.setMargins(left, top, 0, offsetBottom)
        popupFrame.layoutParams = layoutParams

        // Subclasses learn of the final position before the scale-in starts.
        onPopupPositioned()
        if (animateShow) {
            popupFrame.startAnimation(createScaleAnimation(ScaleDirection.SCALE_IN))
        }
    }

    /**
     * Called after a touch on the anchor; animatingDismiss is already true, so a dismiss from here
     * animates.
     */
    open fun onInsideTouch() {

    }

    open fun onDismissed(withAnimation: Boolean) {

    }

    /**
     * Called after a touch beside the frame, once an animated dismiss has begun.
     */
    open fun onOutsideTouch() {

    }

    /**
     * Called for ACTION_OUTSIDE; animatingDismiss is already false, so a dismiss from here closes
     * at once.
     */
    open fun onOutsideTouchEvent() {

    }

    fun handleTouch(event: MotionEvent): Boolean {
        // Event coordinates are relative to the window, so adding the stored location gives screen
        // coordinates.
        val eventPoint = Point(event.x.toInt() + location[0], event.y.toInt() + location[1])
        if (isTouchInside(eventPoint)) {
            animatingDismiss = true
            onInsideTouch()
            return true
        }

        // Returning false leaves the event to the window's default handling.
        if (event.action == MotionEvent.ACTION_OUTSIDE) {
            animatingDismiss = false
            onOutsideTouchEvent()
            return false
        }

        val contentView = contentView as ViewGroup
        val popupFrame = contentView.getChildAt(0) as FrameLayout
        val popupMetrics = popupFrame.getScreenBounds()
        // The root fills the window while the frame covers only part of it, so a touch on the
        // transparent rest dismisses with animation and is consumed.
        if (!popupMetrics.contains(eventPoint.x, eventPoint.y)) {
            dismissWithAnimation(true)
            onOutsideTouch()
            return true
        }

        return false
    }

    protected fun setAnimatePopup(animatePopup: Boolean) {
        this.animatePopup = animatePopup
    }

    protected fun setAnimatingDismiss(animatingDismiss: Boolean) {
        this.animatingDismiss = animatingDismiss
    }

    protected fun setDismissing(dismissing: Boolean) {
        this.dismissing = dismissing
    }

    protected fun setAnchorOffset(offset: Int) {
        anchorOffset = offset
    }

    open fun onPopupPositioned() {

    }

    /**
     * A call made while a scale-out runs does nothing, so the window is closed only once, by the
     * animation listener.
     */
    override fun dismiss() {
        // An animated request marks the window as dismissing and scales the frame out; otherwise
        // the window closes at once and onDismissed gets false.
        if (animatingDismiss && !dismissing) {
            dismissing = true
            val scaleOut = createScaleAnimation(ScaleDirection.SCALE_OUT)
            scaleOut.setAnimationListener(object : AnimationEndListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    // Both flags are cleared before the real close, so a later show starts from a
                    // fresh state.
                    animatingDismiss = false
                    dismissing = false
                    super@CustomPopupWindow.dismiss()
                }
            })
            val contentView = contentView as ViewGroup
            contentView.getChildAt(0).startAnimation(scaleOut)
            // Reported as soon as the scale-out starts, about 150 ms before the window actually
            // closes.
            onDismissed(true)
        } else if (!dismissing) {
            super.dismiss()
            onDismissed(false)
        }
    }

    protected fun getColor(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    protected fun getDimensionPixelSize(@DimenRes dimenRes: Int): Int {
        return context.resources.getDimensionPixelSize(dimenRes)
    }

    /**
     * Wraps the view in a frame with rounded outline, clipping and elevation (plus shadow colours
     * on API 28 and up), then puts that frame in a transparent MATCH_PARENT root; positionPopup,
     * handleTouch and dismiss all reach the frame as the root's first child.
     */
    override fun setContentView(contentView: View?) {
        val newContentView = FrameLayout(context)
        newContentView.id = R.id.new_email_popup_framelayout
        newContentView.outlineProvider = outlineProvider
        newContentView.clipToOutline = true
        newContentView.elevation = newContentView.context.resources.getDimension(R.dimen.new_email_popup_elevation)
        if (SdkUtils.isAtLeastPie()) {
            newContentView.outlineAmbientShadowColor = newContentView.context.getColor(R.color.popup_ambient_shadow)
            newContentView.outlineSpotShadowColor = newContentView.context.getColor(R.color.popup_spot_shadow)
        }
        newContentView.addView(contentView)
        val newContentViewRoot = FrameLayout(context)
        newContentViewRoot.id = R.id.new_email_popup_root
        newContentViewRoot.setBackgroundColor(Color.TRANSPARENT)
        newContentViewRoot.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        newContentViewRoot.addView(newContentView)
        super.setContentView(newContentViewRoot)
    }

    /**
     * The listener is added before the window appears so it catches the first layout; it reads the
     * wrapped root, so setContentView must come first.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(PopupLayoutListener(animatePopup))
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setTouchInterceptor(TouchListener())
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * Reads the radius on each call and rounds the view's full bounds.
     */
    protected open val outlineProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            val radius = context.resources.getDimension(R.dimen.new_email_popup_corners_radius)
            outline?.setRoundRect(Rect(0, 0, view.width, view.height), radius)
        }
    }

    private enum class ScaleDirection {
        SCALE_IN, SCALE_OUT
    }

    /**
     * Its return value decides whether the window consumes the touch.
     */
    private inner class TouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View?, touchEvent: MotionEvent): Boolean {
            return handleTouch(touchEvent)
        }
    }

    enum class AnimationDirection {
        CENTER, LEFT, RIGHT
    }

    /**
     * Removes itself first so resizing, positioning and the scale-in happen once per show.
     */
    private inner class PopupLayoutListener(private val animatePopup: Boolean) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            contentView.getLocationOnScreen(location)
            val bottomBarArea = if (bottomBarView != null) {
                bottomBarView!!.getScreenBounds()
            } else {
                null
            }
            // Without a bottom bar the popup is neither resized nor positioned.
            if (bottomBarArea == null) {
                log.e("Bottom bar area is null!")
                return
            }
            val width = bottomBarArea.width()
            val offset = location[1]
            var popupOffset = 0
            // The window height runs from its top to the bar's top: with the bar top at 1800 and
            // the window at y 72, the height is 1728, but on API 24 the bar top is used unchanged.
            if (isNougat()) {
                popupOffset = bottomBarArea.top
            } else {
                popupOffset = bottomBarArea.top - offset
            }
            // Resizes the window to the bar's width before the frame is placed.
            update(width, popupOffset)
            positionPopup(bottomBarArea, animatePopup)
        }

    }

    companion object {

        private val log = Log.getLog(CustomPopupWindow::class.java)
    }
}
