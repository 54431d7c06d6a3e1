/*
 * Calls the network error handler with the stored command only when the result is a Success. It
 * returns that same command for every result, so chained steps receive the command rather than the
 * result value.
 */
package ru.pelraro.error_resolver.interceptor

import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutionResult

internal class NetworkInterceptor<R>(
    private val handler: AccessNetworkErrorHandler,
    private val command: Command<*, *>
) : ResultInterceptor<ExecutionResult<R>, Command<*, *>> {

    override suspend fun intercept(result: ExecutionResult<R>): Command<*, *> {
        if (result is ExecutionResult.Success<*>) {
            handler.handleError(command)
        }
        return command
    }
}
