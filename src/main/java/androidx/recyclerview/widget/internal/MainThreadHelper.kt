/*
 * Lets any thread run an action on the main thread and wait for it to finish.
 */
package androidx.recyclerview.widget.internal

import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import java.util.concurrent.CountDownLatch

object MainThreadHelper {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun runAndCountDown(action: () -> Any, countDownLatch: CountDownLatch) {
        action()
        // The latch is released only when the action returns normally, so an action that throws
        // leaves the caller in await.
        countDownLatch.countDown()
    }

    // Runs the action on the main thread and blocks the caller until it has finished.
    @AnyThread
    fun runBlockingOnMainThread(action: () -> Any) {
        // Runs inline on the main thread, because posting and then waiting there would block the
        // very queue that must run the action.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action()
        } else {
            val countDownLatch = CountDownLatch(1)
            mainHandler.post { runAndCountDown(action, countDownLatch) }
            countDownLatch.await()
        }
    }

}
