package ru.pelraro.ui.auth.qr

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * Observes one request of the QR sign-in for [presenter]: [onStart] runs as soon as the request is
 * observed; an OK status goes to [onSuccess], anything else (another status, a failure, a
 * cancellation) is reported to analytics and goes to [onError].
 */
abstract class QrBaseObserver<P, T>(
    protected val presenter: P,
    private val analytics: MailAppAnalytics
) : ObservableFuture.Observer<T> {

    init {
        onStart(presenter)
    }

    abstract fun onStart(listener: P)

    abstract fun onSuccess(result: CommandStatus.OK<*>)

    abstract fun onError()

    override fun onDone(result: T?) {
        if (result is CommandStatus.OK<*>) {
            onSuccess(result)
        } else {
            analytics.qrWebLoginRequestError(result?.javaClass?.simpleName ?: "null")
            onError()
        }
    }

    override fun onError(e: Exception?) {
        analytics.qrWebLoginRequestError(e?.javaClass?.simpleName ?: "null")
        onError()
    }

    override fun onCancelled() {
        analytics.qrWebLoginRequestError("cancelled")
        onError()
    }
}
