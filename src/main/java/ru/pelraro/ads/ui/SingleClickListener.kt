/*
 * Drops repeated clicks: onSingleClick runs only when more than 600 ms have passed since the last
 * accepted click, measured on the boot clock.
 */
package ru.pelraro.ads.ui

import android.os.SystemClock
import android.view.View

internal abstract class SingleClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        // SystemClock.elapsedRealtime() Return milliseconds since boot, including time spent in sleep.
        val currentClickTime = SystemClock.elapsedRealtime()
        val elapsedTime = currentClickTime - lastClickTime
        // A gap of exactly 600 ms is also dropped. Dropped clicks do not move lastClickTime: after
        // an accepted click at 1000, a click at 1500 is dropped and one at 1700 passes.
        if (elapsedTime <= MIN_CLICK_DELAY) {
            return
        }
        lastClickTime = currentClickTime
        onSingleClick(v)
    }

    companion object {
        private const val MIN_CLICK_DELAY = 600
    }
}
