/*
 * Runs the search module's initialization operation as a database command through the
 * RequestArbiter and records the outcome in the shared SearchInitializationState. startInit wraps
 * the operation in a DatabaseRelatedCommand, executes it and attaches an observer. Only a
 * CommandStatus.OK result sets isInitialized. Every other outcome (ERROR or unknown status,
 * interruption, cancellation, exception) sets isActive, logs the cause and raises a
 * SearchNotInitialized assertion failure.
 */
package ru.pelraro.portal.kit.search

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.DatabaseRelatedCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.search.SearchInitializationExecutor
import ru.pelraro.search.SearchInitializationState
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.ConstantDescription
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "SearchInitializationExecutorImpl")
internal class SearchInitializationExecutorImpl(
    private val context: Context
) : SearchInitializationExecutor {

    /**
     * Looked up once when the executor is built, so the Context must already resolve a
     * RequestArbiter; every startInit call goes through this instance.
     */
    private val requestArbiter = Locator.locate(context, RequestArbiter::class.java)

    /**
     * Does not return the outcome; callers see it only through the SearchInitializationState flags
     * set by the observer.
     */
    override fun startInit(initOperation: () -> Unit) {
        DatabaseRelatedCommand(DatabaseRelatedCommand.Params { initOperation() })
            .execute(requestArbiter)
            .observeResult(Schedulers.immediate(), object : ObservableFuture.ResultObserver<CommandStatus<*>> {
                override fun onSuccess(result: CommandStatus<*>) {
                    // OK is the only status that marks search as initialized; ERROR carries its
                    // cause in data, and any other status counts as a failure with a placeholder
                    // exception.
                    when (result) {
                        is CommandStatus.OK<*> -> {
                            SearchInitializationState.isInitialized = true
                            LOG.i("Search initialization completed")
                        }

                        is CommandStatus.ERROR<*> -> {
                            SearchInitializationState.isActive = true
                            LOG.e("Search initialization failed", result.extractThrowable())
                            assertNotInitialized("CommandStatus.ERROR", result.extractThrowable())
                        }

                        else -> {
                            SearchInitializationState.isActive = true
                            LOG.e("Search initialization failed with result $result")
                            assertNotInitialized("Unknown status", RuntimeException())
                        }
                    }
                }

                override fun onInterrupted(cause: Throwable) {
                    SearchInitializationState.isActive = true
                    LOG.e("Search initialization was interrupted", cause)
                    assertNotInitialized("onInterrupted", cause)
                }

                override fun onCancelled(cause: Throwable) {
                    SearchInitializationState.isActive = true
                    LOG.e("Search initialization was cancelled", cause)
                    assertNotInitialized("onCancelled", cause)
                }

                override fun onException(cause: Throwable) {
                    SearchInitializationState.isActive = true
                    LOG.e("Search initialization failed with error", cause)
                    assertNotInitialized("onException", cause)
                }

                // Gives the log and assertion a non-null cause: ERROR data that is a Throwable is
                // passed on, while data of any other kind, such as a message string, becomes a
                // RuntimeException with "Unknown error".
                private fun CommandStatus.ERROR<*>.extractThrowable(): Throwable {
                    val data = this.data
                    return if (data is Throwable) {
                        data
                    } else {
                        RuntimeException("Unknown error")
                    }
                }

                // The type string names the failing path and is attached as the assertion's
                // description.
                private fun assertNotInitialized(type: String, cause: Throwable?) {
                    Assertions.createFor(context, "SearchNotInitialized")
                        .fail("Search is not initialized", cause, ConstantDescription(type))
                }
            })

        // Logged once the command is handed to the arbiter and the observer attached, not when
        // initialization finishes.
        LOG.i("Search initialization started")
    }

    companion object {
        private val LOG = Log.getLog(SearchInitializationExecutorImpl::class.java)
    }
}
