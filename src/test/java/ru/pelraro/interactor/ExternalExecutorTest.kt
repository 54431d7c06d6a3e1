/*
 * Checks that ExternalExecutor, given a data manager and an invoker that grants access at once,
 * runs an action and hands it the network error handler. The action runs in the coroutine scope
 * set before execute, so the test polls until the handler has been recorded.
 */
package ru.pelraro.interactor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.BackendTestHost
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.AccessibilityHolder
import ru.pelraro.error_resolver.BaseInvoker
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.impl.CommonDataManager
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestHost.App::class)
class ExternalExecutorTest {

    /** A screen that grants access at once. */
    private val grantingScreen = object : BaseInvoker {
        override fun access(onCancelled: (() -> Boolean)?, onAccessDenied: (() -> Unit)?, action: (AccessibilityHolder) -> Unit) {
            // The action runs on the caller's thread with a holder built from two nulls, the
            // plainest grant the executor can get.
            action(AccessCallBackHolder(null, null))
        }
    }

    @Test
    fun anActionRunsWithItsErrorHandlersOnceAccessIsGranted() {
        val app = RuntimeEnvironment.getApplication()
        val ran = AtomicReference<AccessNetworkErrorHandler>()
        val executor = ExternalExecutor(CommonDataManager.from(app), grantingScreen)
        // The scope is set before execute, which launches the action into it.
        executor.setScope(CoroutineScope(Job()))

        executor.execute { _, network -> ran.set(network) }

        // The AtomicReference makes the handler written on the action's thread visible to this
        // polling thread.
        BackendTestHost.await("the action run with its handlers") { ran.get() != null }
    }
}
