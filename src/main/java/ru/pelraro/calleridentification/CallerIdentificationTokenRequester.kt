package ru.pelraro.calleridentification

/**
 * Asks the mail account for the token that the caller identification service signs in with; the
 * outcome comes back through a ResultCallback.
 */
interface CallerIdentificationTokenRequester {

    interface ResultCallback {
        /** The token could not be had; the cause, when one is known. */
        fun onError(e: Throwable?)
    }
}
