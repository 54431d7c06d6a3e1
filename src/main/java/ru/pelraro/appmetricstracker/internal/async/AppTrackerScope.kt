/*
 * Gives the tracker a coroutine scope that runs its launched work on the provider's IO dispatcher.
 */
package ru.pelraro.appmetricstracker.internal.async

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import ru.pelraro.appmetricstracker.internal.DispatchersProvider
import kotlin.coroutines.CoroutineContext

internal class AppTrackerScope(dispatchersProvider: DispatchersProvider) : CoroutineScope {
    /**
     * The SupervisorJob keeps one failing child from cancelling the scope or its sibling
     * coroutines.
     */
    override val coroutineContext: CoroutineContext = dispatchersProvider.ioDispatcher + SupervisorJob()
}
