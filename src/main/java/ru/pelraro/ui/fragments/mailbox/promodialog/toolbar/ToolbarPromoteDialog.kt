/*
 * Shows a full-screen promo that points at one toolbar menu item, found through PromoteMenuHelper
 * from the promo's action id, and dismisses itself if that item or the activity is missing. The
 * background, a pulsing circle, an arrow, the title and the description are placed by translation
 * around the anchor item's screen center. Pre-draw listeners on the anchor and on the container
 * recompute these offsets whenever the anchor moves, and each listener removes itself once nothing
 * changes. Tapping the circle clicks the real menu item; tapping the container closes the promo,
 * and both paths end in finishPromo. Once state has been saved, a recreated dialog dismisses
 * itself instead of reappearing.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.adapter.PlateStatePreference
import ru.pelraro.ui.fragments.mailbox.BasePromoteDialog
import ru.pelraro.ui.fragments.tutorial.AvatarsSize
import ru.pelraro.ui.fragments.tutorial.pulsarView.AnimationType
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView
import ru.pelraro.utils.getScreenCenter

class ToolbarPromoteDialog : BasePromoteDialog() {

    companion object {
        /**
         * Both coordinates get the same truncated value, e.g. 44.9 gives Point(44, 44).
         */
        fun Number.toPoint(): Point = Point(toInt(), toInt())

        /**
         * Works on a copy with integer division, e.g. (101, 50) gives (50, 25); the receiver is
         * left unchanged, as with minus and plus below.
         */
        fun Point.halve() = Point(this).apply { set(x / 2, y / 2) }
        operator fun Point.minus(p: Point) = Point(this).apply { offset(-p.x, -p.y) }
        operator fun Point.plus(p: Point) = Point(this).apply { offset(p.x, p.y) }

        /**
         * Sets translation rather than layout position, so the computed point is an offset from
         * where the layout placed the view.
         */
        private fun View.adjustTranslation(calculate: View.() -> Point) {
            val point = calculate()
            translationX = point.x.toFloat()
            translationY = point.y.toFloat()
        }

        /**
         * Entry points of the leftover listener classes (ToolbarPromoteFirstClickListener,
         * ToolbarPromoteSecondClickListener).
         */
        @JvmStatic
        fun dispatchPulsarClick(dialog: ToolbarPromoteDialog, view: View) = dialog.onPulsarClick(view)

        @JvmStatic
        fun dispatchContainerClick(dialog: ToolbarPromoteDialog, ctx: FragmentActivity, view: View) =
            dialog.onContainerClick(ctx, view)

        /**
         * The "PROMO_DATA" key must match the one read by promoData.
         */
        fun newInstance(promoData: PromoDataStore.PromoData): ToolbarPromoteDialog {
            val dialog = ToolbarPromoteDialog()
            val bundle = Bundle()
            bundle.putParcelable("PROMO_DATA", promoData)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Resolved on first use in onCreateView; it throws if the arguments or the parcelable are
     * missing.
     */
    private val promoData by lazy {
        arguments?.getParcelable<PromoDataStore.PromoData>("PROMO_DATA") ?: throw NullPointerException()
    }

    // Consumes touches that start inside the round background and reports a tap on it.
    private inner class RoundTouchDetector : View.OnTouchListener {
        /**
         * Remembers across one gesture whether it began inside the circle.
         */
        private var insideCircle = false

        /**
         * Compares squared distance with the squared radius, so no square root is needed; center
         * (50,50), point (80,90), radius 50 gives 900+1600=2500 <= 2500, so the edge counts as
         * inside.
         */
        fun isInsideCircle(p: Point, center: Point, rad: Int): Boolean {
            val offset = center - p
            val x = offset.x
            val y = offset.y
            return x * x + y * y <= rad * rad
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Event coordinates are local to the view, so the center is half its size; the radius
            // uses only the width.
            val isInsideCircle = isInsideCircle(Point(event.x.toInt(), event.y.toInt()), v.dimentions.halve(), v.width / 2)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> if (isInsideCircle) {
                    insideCircle = true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (insideCircle) {
                    context?.let { MailAppDependencies.analytics(it).inMailPromoAction("background") }
                    insideCircle = false
                    return true
                }
            }
            // A down outside the circle returns false and the touch passes through; a down inside
            // claims the whole gesture, and up or cancel then logs "background".
            return insideCircle
        }
    }

    private lateinit var promoContainer: ViewGroup
    private var menuView: View? = null
    /**
     * Screen center of the anchor as last seen; it starts at (0,0), so the first update always
     * counts as a change.
     */
    private var lastOffset = Point(0, 0)
    private var onFinish = {}

    /**
     * Positions the elements once now, then adds a listener that keeps adjusting on each frame
     * until a pass finds the background already in place.
     */
    private fun attachElementsAdjuster() {
        adjustPromoElements(promoContainer)
        promoContainer.viewTreeObserver.addOnPreDrawListener(PromoDialogElementsAdjuster(promoContainer))
    }

    fun setOnFinish(onFinish: () -> Unit) {
        this.onFinish = onFinish
    }

    /**
     * Cancelling by back press or outside touch logs "cancel" and finishes the promo.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        context?.let { MailAppDependencies.analytics(it).inMailPromoAction("cancel") }
        finishPromo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The promo is not restored after the state was saved
        if (savedInstanceState?.getBoolean("EXTRA_SHOULD_BE_DISMISSED", false) == true) {
            // The flag is set only by onSaveInstanceState, so a promo rebuilt from saved state
            // closes at once.
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.toolbar_promo_dialog, container, false)

        v.findViewById<TextView>(R.id.feature_description).text = promoData.description
        v.findViewById<TextView>(R.id.feature_title).text = promoData.title
        promoContainer = v.findViewById(R.id.promo_container)
        val ctx = activity
        if (ctx == null) {
            dismiss()
            return v
        } else {
            promoContainer.setOnClickListener { onContainerClick(ctx, it) }
        }
        // The anchor is looked up only when the activity implements ToolbarActivity; otherwise
        // view stays null and the dialog dismisses.
        val menuItemId = PromoteMenuHelper.getMenuItemId(ctx, promoData.actionId)
        val view = (activity as? PromoteMenuHelper.ToolbarActivity)?.let {
            PromoteMenuHelper(ctx, it).findMenuView(menuItemId)
        }
        menuView = view
        if (view != null) {
            // The pulsar must be added before the first adjustment so that adjustPromoElements can
            // find and position it.
            addPulsarView(promoContainer)
            observeAnchor(view)
            attachElementsAdjuster()
        } else {
            dismiss()
        }
        return v
    }

    private fun addPulsarView(promoContainer: ViewGroup) {
        // Guards against adding a second pulsar if the view is built again.
        if (promoContainer.findViewById<View>(R.id.promo_pulsar_view) != null) {
            return
        }
        val ctx = requireActivity()
        PulsarCircleView(ctx).apply {
            // Uses the same small avatar size and border width as pulsarSize, so the computed
            // offsets match the drawn circle.
            setStrategy(AnimationType.PulsarDoubleType(AnimationType.PulsarFullType(ContextCompat.getColor(context, R.color.promo_pulsar)), delayBetween = 350,
                strokeWidth = resources.getDimensionPixelSize(R.dimen.pulsar_view_border)).createDoubleCircle(AvatarsSize.SMALL.getSize(context), context))
            setPulsing(context.resources.getBoolean(R.bool.show_pulsar_on_promo))
            id = R.id.promo_pulsar_view
            setOnClickListener { onPulsarClick(it) }
        }.also { promoContainer.addView(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * The flag is written before super so it is part of the saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("EXTRA_SHOULD_BE_DISMISSED", true)
        super.onSaveInstanceState(outState)
    }

    private fun onContainerClick(ctx: FragmentActivity, v: View) {
        finishPromo()
        MailAppDependencies.analytics(ctx).inMailPromoAction("void")
        dismiss()
    }

    // Keeps the promo elements aligned while the anchor view moves on screen.
    private fun observeAnchor(anchor: View) {
        updateAnchorOffset(anchor)
        anchor.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (!updateAnchorOffset(anchor)) {
                    anchor.viewTreeObserver.removeOnPreDrawListener(this)
                } else {
                    attachElementsAdjuster()
                }
                return true
            }
        })
    }

    private fun onPulsarClick(view: View) {
        performMenuClick()
    }

    /**
     * Does nothing without both the anchor and the activity; "menu" is logged only for the menu
     * button, then the real item is clicked and the promo closes.
     */
    private fun performMenuClick() {
        val view = menuView
        val ctx = activity
        if (view != null && ctx != null) {
            if (PromoteMenuHelper.isMenuButton(view)) {
                MailAppDependencies.analytics(ctx).inMailPromoAction("menu")
            }
            view.performClick()
            finishPromo()
            dismiss()
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Both values are zero until the view has been laid out.
     */
    private val View.dimentions get() = Point(width, height)
    /**
     * Converts the anchor's screen center to container coordinates, e.g. anchor (900,120) with
     * container at (0,60) gives (900,60).
     */
    private fun anchorOffset(parentOffset: Point) = lastOffset - parentOffset

    private fun computeBigCircleOffset(parentOffset: Point) = anchorOffset(parentOffset) - pulsarSize.halve()
    private fun computeBackgroundOffset(parentOffset: Point, backgroundSize: Point) =
        anchorOffset(parentOffset) - backgroundSize.halve()

    /**
     * The arrow's right edge sits arrow_margin_right left of the circle; vertically the pulsar
     * halves cancel out, leaving the top at anchor y minus a quarter of the arrow height, e.g. 60
     * - 40/4 = 50.
     */
    private fun computeArrowOffset(parentOffset: Point, arrow: View) = computeBigCircleOffset(parentOffset) -
            Point(requireContext().resources.getDimensionPixelSize(R.dimen.arrow_margin_right), 0) -
            Point(arrow.width, (arrow.height / 4) - pulsarSize.halve().y)

    /**
     * The title's right edge sits title_margin_right left of the arrow, and its top is
     * title_margin_top above the arrow's bottom.
     */
    private fun computeTitleOffset(parentOffset: Point, arrow: View, text: View) = computeArrowOffset(parentOffset, arrow) -
            Point(text.width, 0) -
            Point(requireContext().resources.getDimensionPixelSize(R.dimen.title_margin_right), 0) -
            Point(0, requireContext().resources.getDimensionPixelSize(R.dimen.title_margin_top)) -
            Point(0, -arrow.height)

    /**
     * Same x as the title; it starts text_margin_top below the title's bottom edge.
     */
    private fun computeTextOffset(parentOffset: Point, arrow: View, title: View) = computeTitleOffset(parentOffset, arrow, title) +
            Point(0, requireContext().resources.getDimensionPixelSize(R.dimen.text_margin_top)) +
            Point(0, title.height)

    /**
     * True when the view's current x or y, truncated to int, differs from the computed point.
     */
    private fun View.needsAdjustment(adjustFun: () -> Point) = adjustFun().let {
        x.toInt() != it.x || y.toInt() != it.y
    }

    /**
     * Square with side equal to the avatar size plus the border on both sides, e.g. 40 + 2*2 gives
     * (44,44); it throws if the fragment is detached.
     */
    private val pulsarSize
        get() : Point {
            val ctx = context ?: throw IllegalStateException()
            return (AvatarsSize.SMALL.getSize(ctx) + ctx.resources.getDimensionPixelSize(R.dimen.pulsar_view_border) * 2).toPoint()
        }

    /**
     * Returns whether the center moved, storing the new value when it did.
     */
    private fun updateAnchorOffset(view: View): Boolean = view.getScreenCenter().let {
        if (lastOffset != it) {
            lastOffset = it
            true
        } else {
            false
        }
    }

    /**
     * Only the background is checked; if it is already placed, nothing is moved and false is
     * returned, so the pre-draw listeners remove themselves.
     */
    fun adjustPromoElements(promoContainer: ViewGroup): Boolean {
        val intArray = IntArray(2)
        promoContainer.getLocationOnScreen(intArray)
        val parentOffset = Point(intArray[0], intArray[1])
        val backgroundView = promoContainer.findViewById<View>(R.id.background_shape)
        val backgroundSize = backgroundView.dimentions

        return if (!backgroundView.needsAdjustment { computeBackgroundOffset(parentOffset, backgroundSize) }) {
            false
        } else {
            // A fresh detector replaces the previous touch listener on every adjusting pass.
            backgroundView.setOnTouchListener(RoundTouchDetector())
            backgroundView.adjustTranslation { computeBackgroundOffset(parentOffset, backgroundSize) }
            // The safe call skips the pulsar when it is not in the container.
            promoContainer.findViewById<PulsarCircleView>(R.id.promo_pulsar_view)
                ?.adjustTranslation { computeBigCircleOffset(parentOffset) }
            val arrowView = promoContainer.findViewById<View>(R.id.arrow)
            arrowView.adjustTranslation { computeArrowOffset(parentOffset, this) }
            val titleView = promoContainer.findViewById<View>(R.id.feature_title)
            titleView.adjustTranslation { computeTitleOffset(parentOffset, arrowView, titleView) }
            val textView = promoContainer.findViewById<View>(R.id.feature_description)
            textView.adjustTranslation { computeTextOffset(parentOffset, arrowView, titleView) }
            true
        }
    }

    /**
     * Does nothing once detached; the mute action also marks its notification plate as executed
     * before the progress is stored and the callback runs.
     */
    private fun finishPromo() {
        activity?.let {
            if ("toolbar_mailview_action_mute" == promoData.actionId) {
                PlateStatePreference(context, "mute_notification_plate_id").markExecuted()
            }
            PromoteMenuHelper.setPromoProgress(it, PromoteMenuHelper.PromoProgress.FULLSCREEN_DISMISSED)
            onFinish()
        }
    }

    private inner class PromoDialogElementsAdjuster(private val promoContainer: ViewGroup) :
        ViewTreeObserver.OnPreDrawListener {
        /**
         * Returns true in every case so the frame still draws; the listener removes itself once a
         * pass changes nothing.
         */
        override fun onPreDraw(): Boolean {
            if (!adjustPromoElements(promoContainer)) {
                promoContainer.viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }
}
