package ru.pelraro.logic.profile

import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * What an operation run by AuthOperationExecutor gets: where its commands execute.
 */
interface AuthContext {

    fun executorSelector(): ExecutorSelector
}
