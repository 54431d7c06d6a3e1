/*
 * Records the time of the latest frame from the Choreographer between start and stop. timeNs gives
 * the current monotonic time.
 */
package androidx.recyclerview.widget.internal

import android.view.Choreographer
import androidx.annotation.MainThread

@MainThread
object DrawTimeProvider {

    /**
     * getInstance is bound to the calling thread's looper, so the first use must be on the main
     * thread.
     */
    private val choreographer = Choreographer.getInstance()

    /**
     * Stays 0 until the first frame after start.
     */
    var lastDrawTimeNs = 0L
        private set

    // Re-posts itself so that the time of every frame is recorded.
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            choreographer.postFrameCallback(this)
            lastDrawTimeNs = frameTimeNanos
        }
    }

    val timeNs get() = System.nanoTime()

    fun start() {
        choreographer.postFrameCallback(frameCallback)
    }

    fun stop() {
        choreographer.removeFrameCallback(frameCallback)
    }

}
