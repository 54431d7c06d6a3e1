package com.vk.utils.time

/** Finds out the server's time. */
interface ServerTimeResolver {

    /** Told the server time in ms once it is known, or that it could not be found. */
    interface Callback {
        fun onTimeResolvingSuccess(time: Long)

        fun onTimeResolvingFailed()
    }
}
