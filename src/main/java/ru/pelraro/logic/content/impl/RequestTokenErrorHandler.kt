/*
 * Function adapter that forwards a throwable, which may be null, to the token requester callback's
 * onError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calleridentification.CallerIdentificationTokenRequester

internal class RequestTokenErrorHandler(private val callback: CallerIdentificationTokenRequester.ResultCallback) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        callback.onError(e)
    }
}
