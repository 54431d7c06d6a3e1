package ru.pelraro.error_resolver.interceptor

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * A started command together with its future, so that the result can be awaited and then passed,
 * with the command, through the error and network interceptors.
 */
class CommandFutureResult<R>(val future: ObservableFuture<R>, val command: Command<*, R>)
