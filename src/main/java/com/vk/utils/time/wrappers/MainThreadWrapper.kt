/*
 * Forwards resolver results to the delegate on the main thread by posting each call to a
 * main-looper Handler.
 */
package com.vk.utils.time.wrappers

import android.os.Handler
import android.os.Looper
import com.vk.utils.time.ServerTimeResolver

/**
 * Callback-обертка,
 * диспатчит вызовы делегата в главный тред
 */
class MainThreadWrapper(private val delegate: ServerTimeResolver.Callback) :
    ServerTimeResolver.Callback {
    /**
     * Bound to the main looper, so posted tasks run on the main thread whatever thread calls this
     * wrapper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onTimeResolvingFailed() {
        mainHandler.post { dispatchFailure(this) }
    }

    override fun onTimeResolvingSuccess(time: Long) {
        // Returns at once; the delegate receives time later, after earlier queued main-thread
        // tasks.
        mainHandler.post { dispatchSuccess(this, time) }
    }

    companion object {
        private fun dispatchSuccess(wrapper: MainThreadWrapper, time: Long) =
            with(wrapper) { delegate.onTimeResolvingSuccess(time) }

        private fun dispatchFailure(wrapper: MainThreadWrapper) =
            with(wrapper) { delegate.onTimeResolvingFailed() }
    }
}
