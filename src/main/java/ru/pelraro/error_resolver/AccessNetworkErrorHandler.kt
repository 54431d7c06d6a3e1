package ru.pelraro.error_resolver

import ru.pelraro.mailbox.cmd.Command

/**
 * Acts on the authorization and access statuses that a finished network command reports.
 */
interface AccessNetworkErrorHandler {

    fun handleError(command: Command<*, *>)
}
