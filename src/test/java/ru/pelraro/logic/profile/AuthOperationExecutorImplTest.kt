/*
 * Drives AuthOperationExecutorImpl with a fixed processor and a block that hands back one scripted
 * CommandStatus per call. It then checks the final ApiResult and how many times the block ran.
 */
package ru.pelraro.logic.profile

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.processors.auth.AuthApiResult
import ru.pelraro.logic.processors.auth.AuthApiResultProcessor
import ru.pelraro.logic.processors.auth.AuthError
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ProcessResult
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.network.NoAuthInfo

class AuthOperationExecutorImplTest {

    // Authorizing again succeeds: a refused call is retried, anything else but data fails.
    private val processor = object : AuthApiResultProcessor {
        override suspend fun <R> process(result: AuthApiResult<R>): ProcessResult<R, AuthError> = when (result) {
            is AuthApiResult.Success -> ProcessResult.Success(result.data)
            is AuthApiResult.NoAuth -> ProcessResult.Retry()
            else -> ProcessResult.Failure(AuthError.ERROR)
        }
    }

    /**
     * runs counts the block's calls and is also the index into statuses, so a block called more
     * often than statuses given throws ArrayIndexOutOfBoundsException; runBlocking waits for the
     * suspending execute.
     */
    private fun run(vararg statuses: CommandStatus<*>): Pair<ApiResult<Unit>, Int> = runBlocking {
        var runs = 0
        val result = AuthOperationExecutorImpl(processor, RequestArbiter()).execute { statuses[runs++].asApiResult() }
        result to runs
    }

    @Test
    fun refusedCallRunsAgainAfterAuthorization() {
        val noAuth = NetworkCommandStatus.NO_AUTH<Any>(NoAuthInfo("user@mail.example", null, null))
        assertEquals(ApiResult.Success(Unit) to 2, run(noAuth, CommandStatus.OK<Any>()))
    }

    @Test
    fun retryLimitIsConnectionError() {
        // CONNECTION_ERROR cannot come from this processor, whose only failure is AuthError.ERROR,
        // and the single run shows the limit status is not retried.
        assertEquals(
            ApiResult.Failure(AuthError.CONNECTION_ERROR) to 1,
            run(NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<Any>())
        )
    }
}
