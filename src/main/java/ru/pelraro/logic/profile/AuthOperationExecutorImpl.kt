/*
 * Runs a server operation through the authorization result processor until the outcome is settled.
 * Each pass calls the operation with one shared AuthContext and turns a timeout into
 * CONNECTION_ERROR. The AuthApiResult then goes to the processor: its success or failure becomes
 * the ApiResult, and its retry runs the operation again.
 */
package ru.pelraro.logic.profile

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.processors.auth.AuthApiResult
import ru.pelraro.logic.processors.auth.AuthApiResultProcessor
import ru.pelraro.logic.processors.auth.AuthError
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ProcessResult

class AuthOperationExecutorImpl(
    private val authResultProcessor: AuthApiResultProcessor,
    private val requestArbiter: RequestArbiter
) : AuthOperationExecutor {

    /**
     * Built once and handed to every operation, so the commands of each run are placed by the same
     * request arbiter.
     */
    private val authContext = object : AuthContext {
        override fun executorSelector(): ExecutorSelector = requestArbiter
    }

    /**
     * The operation runs again for as long as the processor asks for a retry; a timeout is a
     * connection error.
     */
    override suspend fun <T> execute(operation: suspend (AuthContext) -> ConnectionResult<AuthApiResult<T>>): ApiResult<T> {
        while (true) {
            val result = when (val connectionResult = operation(authContext)) {
                is ConnectionResult.Timeout -> return ApiResult.Failure(AuthError.CONNECTION_ERROR)
                is ConnectionResult.Success -> connectionResult.data
            }
            when (val processed = authResultProcessor.process(result)) {
                is ProcessResult.Success -> return ApiResult.Success(processed.value)
                is ProcessResult.Failure -> return ApiResult.Failure(processed.error)
                is ProcessResult.Retry -> continue
            }
        }
    }
}
