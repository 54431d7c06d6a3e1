/*
 * Hosts a subclass's layout inside a hideable BottomSheetBehavior drawer, dimming a backdrop and
 * switching status-bar icons as the sheet slides. onCreateView builds the sheet through
 * wrapInBottomSheet, which starts it hidden, and onResume moves a still-hidden sheet to collapsed
 * after 50 ms. The behavior's single callback passes each event to every entry in callbacks; the
 * fragment's own entry updates slideOffset, the backdrop alpha, the scrim and the icon state.
 * Reaching the hidden state pops the back stack unless state is already saved, and slideOffset,
 * wasCollapsed and isUnderStatusBar are kept in the saved Bundle.
 */
package ru.pelraro.ui.bottomsheet

import android.annotation.SuppressLint
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.pelraro.ui.R
import java.util.concurrent.CopyOnWriteArrayList

@Suppress("unused")
abstract class BottomDrawerFragment : AppCompatDialogFragment() {

    /**
     * Set in wrapInBottomSheet; updateStatusBarIcon dereferences it with !!, so it may only run
     * after the sheet is built.
     */
    private var drawer: BottomDrawer? = null
    private var backdrop: View? = null

    private var bottomSheetBehavior: BottomSheetBehavior<BottomDrawer>? = null
    private var coordinatorLayout: CoordinatorLayout? = null

    /**
     * Holds the behavior's offset plus one, so hidden maps to 0, collapsed to 1 and expanded to 2.
     */
    private var slideOffset: Float = 0f
    /**
     * Once true, skipCollapsed stays forced on, so later downward drags from expanded go straight
     * to hidden.
     */
    private var wasCollapsed = false

    /**
     * Read in onCreateView from the manager's "backdrop" icon state, defaulting to true without a
     * manager; restored as the icon value when the drawer drops below drawerOffsetY.
     */
    private var backdropEnabled: Boolean = true

    /**
     * Null when the activity does not implement StatusBarIconManagerResolver; lazy keeps the first
     * result it resolves.
     */
    private val statusBarIconManager: StatusBarIconManager? by lazy {
        (activity as? StatusBarIconManagerResolver)?.statusBarIconManager
    }

    /**
     * Lets icon calls fire only when the drawer top crosses drawerOffsetY, not on every slide
     * event.
     */
    private var isUnderStatusBar: Boolean = false
    private var drawerOffsetY: Float = 0F
    /**
     * The fragment's own entry in callbacks, kept so rebuilding the sheet replaces it instead of
     * adding a duplicate.
     */
    private var drawerCallback: BottomSheetBehavior.BottomSheetCallback? = null

    private fun isNightModeActive(): Boolean {
        // Masks uiMode down to its night bits before comparing.
        return resources.configuration.uiMode and UI_MODE_NIGHT_MASK == UI_MODE_NIGHT_YES
    }

    /**
     * Adapter whose events go to optional lambdas; an unset listener ignores the event.
     */
    class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {

        private var onSlideListener: ((View, Float) -> Unit)? = null
        private var onStateChangedListener: ((View, Int) -> Unit)? = null

        fun setOnSlideListener(func: (View, Float) -> Unit) {
            onSlideListener = func
        }

        fun setOnStateChangedListener(func: (View, Int) -> Unit) {
            onStateChangedListener = func
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            onSlideListener?.invoke(bottomSheet, slideOffset)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            onStateChangedListener?.invoke(bottomSheet, newState)
        }
    }

    /**
     * Only ever sets skipCollapsed to true, never back to false.
     */
    private fun applySkipCollapsed() {
        if (wasCollapsed) {
            bottomSheetBehavior?.skipCollapsed = true
        }
    }

    /**
     * Alpha is slideOffset times 0.8, capped at 0.8: an offset of 0.5 gives 0.4, while 1.5 gives
     * 0.8.
     */
    private fun updateBackdropAlpha() {
        if (slideOffset <= 0.8f) {
            backdrop?.alpha = slideOffset.times(0.8f)
        } else {
            backdrop?.alpha = 0.8f
        }
    }

    /**
     * Does nothing when detached. Moving up to the threshold switches to dark icons, in day mode
     * only; moving back below restores backdropEnabled.
     */
    private fun updateStatusBarIcon() {
        activity ?: return

        val y = drawer!!.y

        if (y <= drawerOffsetY && !isUnderStatusBar) {
            isUnderStatusBar = true
            if (!isNightModeActive()) {
                statusBarIconManager?.setLightIcon("bottom_drawer", false)
            }
        } else if (y > drawerOffsetY && isUnderStatusBar) {
            isUnderStatusBar = false
            statusBarIconManager?.setLightIcon("bottom_drawer", backdropEnabled)
        }
    }

    /**
     * Posts to a Handler bound to the calling thread's looper, so it must be called from the UI
     * thread.
     */
    private fun postDelayedUi(delay: Long, block: () -> Unit) {
        Handler().postDelayed({ block() }, delay)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun wrapInBottomSheet(@LayoutRes layoutResId: Int): ViewGroup {
        // The container layout supplies the coordinator, drawer and backdrop views by id.
        val content = View.inflate(context, R.layout.bottom_drawer_container, null) as FrameLayout

        coordinatorLayout = content.findViewById(R.id.coordinator)
        // Reuses an existing fragment view; otherwise inflates the layout, and a resource id of 0
        // yields null.
        val view: View? = this.view ?: if (layoutResId != 0) {
            layoutInflater.inflate(layoutResId, coordinatorLayout, false)
        } else null

        // Full-screen drawers get MATCH_PARENT content height, others WRAP_CONTENT.
        val drawer = (coordinatorLayout?.findViewById<View>(R.id.bottom_drawer) as BottomDrawer).apply {
            setDraggable(isDraggable())
            setIsBackdropShown(shouldShowBackdrop())
            if (isFullScreen()) {
                applyContentLayoutParams(
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                )
            } else {
                applyContentLayoutParams(
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                )
            }
        }
        this.drawer = drawer

        bottomSheetBehavior = BottomSheetBehavior.from(drawer)
        // Starts hidden so onResume can move it to collapsed.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        val displayMetrics = requireContext().resources.displayMetrics;
        // Integer division happens first: 1920 px / 100 = 19, times 60 gives a 1140 px peek
        // height.
        bottomSheetBehavior?.peekHeight = (displayMetrics.heightPixels / 100) * getPeekHeightPercent()
        // Needed because collapse() and the initial state both use STATE_HIDDEN.
        bottomSheetBehavior?.isHideable = true

        applySkipCollapsed()

        drawer.addView(view)

        drawerOffsetY = drawer.calculateStatusBarOffset()

        updateBackdropAlpha()
        // NaN offsets become 0 before fan-out; the copy-on-write list lets callbacks remove
        // themselves mid-dispatch.
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                callbacks.forEach { it.onSlide(bottomSheet, if (slideOffset.isNaN()) 0f else slideOffset) }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                callbacks.forEach { it.onStateChanged(bottomSheet, newState) }
            }
        })
        drawerCallback?.let { callbacks.remove(it) }
        drawerCallback = addBottomSheetCallback {
            setOnSlideListener { _, slideOffset ->
                this@BottomDrawerFragment.slideOffset = if (slideOffset.isNaN()) 0f else slideOffset
                // Shifts the range from -1..1 to 0..2; collapsed (0) becomes 1, giving a backdrop
                // alpha of 0.8.
                this@BottomDrawerFragment.slideOffset += 1f

                updateBackdropAlpha()

                // Halves the shifted offset to a 0..1 value, e.g. expanded 2 gives 1, and passes
                // the raw offset alongside it.
                val offset = this@BottomDrawerFragment.slideOffset / 2.0f
                getDrawer()!!.setAlphaForScrim(offset, slideOffset)

                updateStatusBarIcon()
            }

            setOnStateChangedListener { _, newState ->
                when (newState) {
                    // The first collapse enables skipCollapsed for the rest of this fragment's
                    // life.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        wasCollapsed = true
                        bottomSheetBehavior?.skipCollapsed = true
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> applySkipCollapsed()
                    // Hiding ends the fragment through dismissIfNotSaved and reapplies the
                    // "backdrop" icon state.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        dismissIfNotSaved()
                        statusBarIconManager?.applyLightIcon("backdrop")
                    }
                }
            }
        }

        backdrop = coordinatorLayout?.findViewById(R.id.backdrop)
        // Tapping the backdrop hides the sheet, which then dismisses through the hidden-state
        // handler.
        backdrop?.setOnClickListener {
            collapse()
        }

        // Exposes the drawer as dismissable; the dismiss action hides the sheet like a backdrop
        // tap.
        ViewCompat.setAccessibilityDelegate(drawer, object : AccessibilityDelegateCompat() {

            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isDismissable = true
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                return if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                    collapse()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        })
        // Consume touches so they do not reach the views below the drawer
        drawer.setOnTouchListener { _, _ -> true }

        return content
    }

    /**
     * Initialized at construction, so it already exists when onCreateView calls wrapInBottomSheet,
     * even though it is declared later.
     */
    private val callbacks = CopyOnWriteArrayList<BottomSheetBehavior.BottomSheetCallback>()

    /**
     * The returned instance is the handle needed by removeBottomSheetCallback.
     */
    fun addBottomSheetCallback(func: BottomSheetCallback.() -> Unit): BottomSheetBehavior.BottomSheetCallback {
        val callback = BottomSheetCallback().apply(func)
        callbacks.add(callback)
        return callback
    }

    protected open fun getPeekHeightPercent() = 60

    /**
     * Moves to hidden, not collapsed; the hidden state then triggers dismissIfNotSaved.
     */
    fun collapse() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun expand() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    protected fun getBottomSheetBehavior() = bottomSheetBehavior

    fun getDrawer() = drawer

    fun getBottomSheetState() = bottomSheetBehavior?.state

    protected open fun isDraggable() = false

    @LayoutRes
    abstract fun getLayoutResId(): Int

    protected open fun onBeforeDismiss() {}

    protected open fun popBackStack() {
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    fun removeBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        callbacks.remove(callback)
    }

    /**
     * Skipped after onSaveInstanceState, because FragmentManager throws IllegalStateException on
     * popBackStackImmediate once state is saved.
     */
    fun dismissIfNotSaved() {
        if (!isStateSaved) {
            onBeforeDismiss()
            popBackStack()
        }
    }
    protected open fun shouldShowBackdrop() = false

    /**
     * Restores saved fields, with defaults when there is no Bundle, then, after the drawer's next
     * layout if one is pending, switches an expanded sheet to full-screen layout and reapplies
     * skipCollapsed and alpha.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        slideOffset = savedInstanceState?.getFloat("offset") ?: 0f
        wasCollapsed = savedInstanceState?.getBoolean("was_collapsed") ?: false
        isUnderStatusBar = savedInstanceState?.getBoolean("is_under_status_bar") ?: false

        drawer?.apply {
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed at once so the restore runs for a single layout pass only.
                        v.removeOnLayoutChangeListener(this)

                        if (getBottomSheetBehavior()?.state == BottomSheetBehavior.STATE_EXPANDED) {
                            getDrawer()?.fullScreenLayout()
                            statusBarIconManager?.setLightIcon("bottom_drawer", this@BottomDrawerFragment.isNightModeActive())
                        }

                        applySkipCollapsed()
                        updateBackdropAlpha()
                    }
                })
            } else {
                if (getBottomSheetBehavior()?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    getDrawer()?.fullScreenLayout()
                    statusBarIconManager?.setLightIcon("bottom_drawer", this@BottomDrawerFragment.isNightModeActive())
                }
                applySkipCollapsed()
                updateBackdropAlpha()
            }
        }
    }

    open fun isFullScreen() = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bound to this fragment's lifecycle, so back presses hide the sheet only while the
        // fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        val view = wrapInBottomSheet(getLayoutResId())

        applySkipCollapsed()

        backdropEnabled = statusBarIconManager?.isLightIcon("backdrop")
            ?: true

        return view
    }

    override fun onResume() {
        super.onResume()
        // Only a hidden sheet is moved; a sheet restored as collapsed or expanded is left as is.
        postDelayedUi(50L) {
            getBottomSheetBehavior()?.apply {
                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat("offset", slideOffset)
        outState.putBoolean("was_collapsed", wasCollapsed)
        outState.putBoolean("is_under_status_bar", isUnderStatusBar)
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            collapse()
        }
    }

    companion object

}
