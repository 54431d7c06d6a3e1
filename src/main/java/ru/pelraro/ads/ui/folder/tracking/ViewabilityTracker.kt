/*
 * Polls one view through a Repeater and reports a single impression once the view has stayed at or
 * above a visible-area threshold for a minimum duration. start keeps a weak reference to the view,
 * checks once and registers checkVisibility with the repeater. Each tick measures the visible
 * percentage and restarts the timer when the view drops below the threshold. When the duration is
 * reached, polling stops and the listener is called. After an impression, start returns at once,
 * so each instance reports at most once.
 */
package ru.pelraro.ads.ui.folder.tracking

import android.graphics.Rect
import android.view.View
import java.lang.ref.WeakReference

internal class ViewabilityTracker(viewability: Viewability) {
    private val repeater: Repeater
    private val visibilityThreshold: Float = viewability.threshold
    private val minDurationMillis: Long = viewability.durationMillis

    private var viewRef: WeakReference<View>? = null
    private var listener: ViewabilityListener? = null

    private var tracking = false
    private var attached = false
    private var visible = false
    private var impressionReported = false
    private var visibleSinceMillis: Long = 0

    private val checkRunnable = Runnable { checkVisibility() }

    init {
        val intervalS = minDurationMillis / 1000f
        // The poll interval equals the minimum duration: exactly 1000 ms reuses the shared
        // repeater, while 2000 ms creates a separate repeater that ticks every 2 s.
        repeater = if (intervalS == 1f) Repeater.getInstance() else Repeater.create((1000f * intervalS).toInt())
    }

    fun checkVisibility() {
        // A garbage-collected view ends tracking, and so does a check after stop, because stop
        // clears the reference.
        val view = viewRef?.get() ?: run {
            stop()
            return
        }
        val percentVisible = calculateVisiblePercent(view)
        // The percentage uses a 0..100 scale and is compared directly with the configured
        // threshold.
        setVisible(percentVisible >= visibilityThreshold)
        if (impressionReported) return
        if (!visible) {
            visibleSinceMillis = 0
            return
        }
        val currentDuration = System.currentTimeMillis()
        // The first visible tick only records the start time, so with ticks spaced by the duration
        // the report usually comes on the next visible tick: for 1000 ms, visible at t, reported
        // at about t+1000.
        if (visibleSinceMillis == 0L) visibleSinceMillis = currentDuration
        val diff = currentDuration - visibleSinceMillis
        if (diff >= minDurationMillis) {
            // stop runs before the flag is set and the listener is notified, so the repeater has
            // already dropped this callback when listener code runs.
            stop()
            impressionReported = true
            notifyShown()
        }
    }

    private fun notifyShown() {
        listener?.onShow()
    }

    private fun setVisible(visible: Boolean) {
        if (this.visible != visible) this.visible = visible
    }

    fun setListener(viewabilityListener: ViewabilityListener) {
        this.listener = viewabilityListener
    }

    fun start(view: View) {
        if (tracking) return
        if (impressionReported) return
        tracking = true
        visibleSinceMillis = 0
        viewRef = WeakReference(view)
        if (!attached) {
            attached = true
        }
        checkVisibility()
        if (!impressionReported) {
            repeater.register(checkRunnable)
        }
    }

    fun stop() {
        visible = false
        tracking = false
        repeater.unregister(checkRunnable)
        viewRef = null
    }

    /**
     * Callback для уведомления о показе
     */
    interface ViewabilityListener {
        /**
         * Показ события
         */
        fun onShow()
    }

    /** Настраиваемые параметры трекинга */
    class Viewability {

        /**
         * Порог появления вью
         */
        var threshold: Float = 0.5f

        /**
         * продолжительность показа вью
         */
        var durationMillis: Long = 0
    }

    companion object {

        /**
         * Вычисляет видимый процент view
         *
         * @param v view to calculate.
         * @return visible area percentage in range [0..100].
         */
        fun calculateVisiblePercent(v: View?): Double {
            if (v == null) return 0.0
            if (v.visibility != View.VISIBLE) {
                return 0.0
            }
            if (v.parent == null) {
                return 0.0
            }
            // A mostly transparent view, with alpha below 0.5, counts as not visible at all.
            if (v.alpha < 0.5f) {
                return 0.0
            }
            if (!v.isAttachedToWindow) return 0.0
            val w = v.width
            val h = v.height
            if (h <= 0 || w <= 0) return 0.0
            val rect = Rect()
            if (!v.getGlobalVisibleRect(rect)) return 0.0
            val visibleArea = (rect.width() * rect.height()).toDouble()
            val area = (w * h).toDouble()
            // Example: a 200x100 view with a 200x50 visible rectangle gives 10000 / (20000 / 100)
            // = 50.0.
            return visibleArea / (area / 100)
        }
    }
}
