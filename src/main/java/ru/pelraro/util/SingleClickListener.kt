package ru.pelraro.util

import android.os.SystemClock
import android.view.View

abstract class SingleClickListener : View.OnClickListener {
    private var lastClickTime: Long = 0

    abstract fun onSingleClick(v: View?)

    // Ignores clicks that come within 600 ms of the last handled one
    override fun onClick(v: View) {
        val currentClickTime = SystemClock.elapsedRealtime()
        // The first click is always handled, because lastClickTime starts at 0. The
        // elapsedRealtime clock is unaffected by changes to wall-clock time.
        if (currentClickTime - lastClickTime > 600) {
            lastClickTime = currentClickTime
            onSingleClick(v)
        }
    }

    companion object
}
