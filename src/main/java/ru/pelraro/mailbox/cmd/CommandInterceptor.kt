/*
 * Hooks around running a Command: onResult maps its result to E and may run further commands
 * through Executor, and recover maps a thrown error to an R or null.
 */
package ru.pelraro.mailbox.cmd

import ru.pelraro.serverapi.AuthInterceptor

interface CommandInterceptor<T : Any, E, R : Any> {

    fun beforeExecute(command: Command<*, T>)

    @Throws(AuthInterceptor.AuthError::class)
    fun onResult(executor: Executor, command: Command<*, T>, result: T): E

    fun recover(error: Throwable): R?

    interface Executor {
        @Throws(AuthInterceptor.AuthError::class)
        fun <T : Any> execute(command: Command<*, T>): T
    }

}
