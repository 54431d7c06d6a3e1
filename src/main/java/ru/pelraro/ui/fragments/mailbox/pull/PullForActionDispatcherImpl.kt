/*
 * Turns a pull on an empty mail list into an action. It listens to list touches, list scrolls and
 * back-drop slides only while the list state is EMPTY and both a RecyclerView and a
 * BackDropDelegate are attached. Each scroll or slide recomputes the pull progress for the
 * animation delegate. It also checks whether the extra-scroll view is high enough while the sheet
 * is expanded. Crossing that threshold vibrates and notifies the PullStateObserver once, and so
 * does falling back below it. On ACTION_UP past the threshold it runs actionOnPull. Listening
 * starts from attach or from an EMPTY state change, whichever comes second, and stops on detach or
 * any other state.
 */
package ru.pelraro.ui.fragments.mailbox.pull

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.ui.backdrop.BackDropStateListener
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.ui.fragments.mailbox.MailListStateObservable
import ru.pelraro.ui.fragments.mailbox.MailListStateObserver
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Vibration

@LogConfig(logTag = "PullForActionDispatcherImpl")
class PullForActionDispatcherImpl(
    private val context: Context,
    private val isEnabled: Boolean,
    private val viewData: ViewData,
    private val actionOnPull: Runnable
) : RecyclerView.OnScrollListener(),
    PullForActionDispatcher,
    RecyclerView.OnItemTouchListener,
    BackDropStateListener,
    MailListStateObserver {

    companion object {
        private val log: Log = Log.getLog(PullForActionDispatcherImpl::class.java)
    }

    private var recyclerView: RecyclerView? = null
    private var backDropDelegate: BackDropDelegate? = null
    private var pullStateObserver: PullStateObserver? = null
    private var pullAnimationDelegate: PullAnimationDelegate? = null
    private var extraScrollDelegate: ExtraScrollDelegate? = null
    private var preActionListener: PreActionListener? = null

    private var mailListState: MailListStateManager.State? = null

    /**
     * Recomputed on every scroll or slide and combined with isSheetExpanded to decide whether the
     * pull is past the threshold.
     */
    private var extraScrollInRange: Boolean = false
    private var isSheetExpanded: Boolean = false
    /**
     * The two crossing flags make each threshold notification fire once per crossing instead of on
     * every scroll event.
     */
    private var thresholdCrossed: Boolean = false
    private var thresholdBackCrossed: Boolean = false
    /**
     * Keeps the listeners from being registered twice and from being removed when they were never
     * added.
     */
    private var isListening: Boolean = false
    /**
     * Set after the action runs on release. While it is set, progress updates are skipped and the
     * next back-cross notification is suppressed until the pull drops below the threshold.
     */
    private var isActionExecuted: Boolean = false

    override fun setExtraScrollDelegate(delegate: ExtraScrollDelegate) {
        log.i("Inject extra scroll delegate")
        extraScrollDelegate = delegate
    }

    override fun setPreActionListener(listener: PreActionListener) {
        preActionListener = listener
    }

    override fun attach(recyclerView: RecyclerView?, backDropDelegate: BackDropDelegate?) {
        if (isEnabled) {
            log.i("Attach to recycler view and back drop")
            this.recyclerView = recyclerView
            this.backDropDelegate = backDropDelegate
            // Covers an EMPTY state that arrived while the references were still null, because
            // startScrollListening ignored it then.
            if (mailListState?.type == MailListStateManager.State.Type.EMPTY) startScrollListening()
        }
    }

    override fun reset() {
    }

    override fun detach() {
        log.i("Detach from recycler view and back drop")
        stopScrollListening()
        recyclerView = null
        backDropDelegate = null
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }

    override fun release() {
    }

    override fun onMailListStateChanged(state: MailListStateManager.State) {
        log.i("Mail list state changed: $state")
        mailListState = state
        if (state.type == MailListStateManager.State.Type.EMPTY) {
            startScrollListening()
        } else {
            stopScrollListening()
        }
    }

    override fun observe(observable: MailListStateObservable) {
        if (isEnabled) {
            log.i("Start observing mail list state change")
            observable.addObserver(this)
        }
    }

    override fun setPullStateObserver(observer: PullStateObserver) {
        log.i("Register pull state observer")
        pullStateObserver = observer
    }

    override fun setPullAnimationDelegate(animationDelegate: PullAnimationDelegate) {
        log.i("Inject animation delegate")
        pullAnimationDelegate = animationDelegate
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Always returns false, so the list keeps its own touch handling. Extra scroll is enabled
        // on down, and on up the threshold is checked and the animation reset.
        if (e.action == MotionEvent.ACTION_DOWN) {
            log.d("Action down, enable extra scroll")
            extraScrollDelegate?.enableExtraScroll()
        } else if (e.action == MotionEvent.ACTION_UP) {
            log.d("Action up, disable extra scroll")
            extraScrollDelegate?.disableExtraScroll()
            if (isPulledPastThreshold()) {
                log.d("Execute action on pulled state")
                executeAction()
                // Marked after the action runs, so updateThreshold swallows the back-cross that
                // follows the release.
                isActionExecuted = true
            }
            pullAnimationDelegate?.reset()
        }
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

    override fun onSlide(slideOffset: Float) {
        updatePullProgress(viewData)
        extraScrollInRange = isInExtraScrollRange(viewData)
        // The sheet counts as expanded from a slide offset of 0.7 upward, so 0.75 qualifies and
        // 0.69 does not.
        isSheetExpanded = slideOffset >= 0.7
        updateThreshold()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        updatePullProgress(viewData)
        extraScrollInRange = isInExtraScrollRange(viewData)
        updateThreshold()
    }

    private fun updatePullProgress(viewData: ViewData) {
        // Progress is how far the scroll view's top lies above thresholdY, measured in its own
        // heights. For example, thresholdY 1800, screenY 1500 and height 600 give 300/600 = 0.5.
        // It returns without updating for a zero height, a top at or above the screen top, or a
        // top at or below the threshold.
        if (!isActionExecuted) extraScrollDelegate?.getScrollView()?.let { view ->
            if (view.height == 0) return
            val screenY = view.screenY()
            if (screenY <= 0) return
            val pullValue = thresholdY(viewData) - screenY
            if (pullValue <= 0) return
            val progress = pullValue.toFloat() / view.height.toFloat()
            pullAnimationDelegate?.setProgress(progress.coercedProgress())
        }
    }

    private fun thresholdY(viewData: ViewData): Int {
        // The threshold line is the host view's height minus its bottom system inset minus the
        // configured offset.
        return viewData.view.height - viewData.view.bottomInset() - viewData.offset
    }

    private fun executeAction() {
        // With no preActionListener, the elvis branch runs the action at once. Otherwise the
        // action is passed to animateSlideUp as a callback.
        preActionListener?.animateSlideUp({ actionOnPull.run() }) ?: actionOnPull.run()
    }

    private fun View.bottomInset(): Int {
        return rootWindowInsets.systemWindowInsetBottom
    }

    private fun View.screenY(): Int {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Index 1 of the getLocationOnScreen result is the y coordinate.
        return location[1]
    }

    private fun isInExtraScrollRange(viewData: ViewData): Boolean {
        val view = extraScrollDelegate?.getScrollView()
        if (view == null) {
            log.d("Extra scroll view is null")
            return false
        }
        val screenY = view.screenY()
        // The view is in range when its top is on screen and at least 70% of its height above
        // thresholdY. For example, thresholdY 1800 and height 600 need 0 < screenY <= 1380.
        return screenY > 0 && screenY <= thresholdY(viewData) - 0.7 * view.height
    }

    private fun isPulledPastThreshold(): Boolean {
        return extraScrollInRange && isSheetExpanded
    }

    private fun updateThreshold() {
        if (isPulledPastThreshold()) {
            // While past the threshold, clearing the back-cross flag lets the next drop below it
            // notify again.
            thresholdBackCrossed = false
            if (!thresholdCrossed) {
                log.d("Threshold crossed")
                Vibration.vibrate(context, 50, 50)
                pullStateObserver?.onThresholdCrossed()
                thresholdCrossed = true
            }
        } else {
            // Below the threshold, the crossed flag is cleared so a new crossing can notify. After
            // an executed action the back-cross is marked done without notifying, and
            // isActionExecuted is cleared for the next pull.
            thresholdCrossed = false
            if (!isActionExecuted && !thresholdBackCrossed) {
                log.d("Threshold back-crossed")
                pullStateObserver?.onThresholdBackCrossed()
                thresholdBackCrossed = true
            }
            if (isActionExecuted) thresholdBackCrossed = true
            isActionExecuted = false
        }
    }

    private fun startScrollListening() {
        // Requires both references, which attach sets and detach clears.
        if (!isListening && recyclerView != null && backDropDelegate != null) {
            log.d("startScrollListening")
            isListening = true
            recyclerView?.addOnItemTouchListener(this)
            recyclerView?.addOnScrollListener(this)
            backDropDelegate?.addStateListener(this)
        }
    }

    private fun stopScrollListening() {
        if (isListening) {
            log.d("stopScrollListening")
            // Removes the listeners in the reverse order of registration.
            backDropDelegate?.removeStateListener(this)
            recyclerView?.removeOnScrollListener(this)
            recyclerView?.removeOnItemTouchListener(this)
            isListening = false
        }
    }

    /**
     * Keeps the delegate's progress within 0 to 1.
     */
    private fun Float.coercedProgress() = this.coerceIn(0f, 1f)
}
