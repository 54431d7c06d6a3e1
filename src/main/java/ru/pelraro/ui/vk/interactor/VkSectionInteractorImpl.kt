/*
 * onCreate binds the executor to the interactor's scope. start then posts a visibility state at
 * once and, where supported, launches the counters load in that scope. stop only clears the
 * started flag and does not cancel a running load.
 */
package ru.pelraro.ui.vk.interactor

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.VkCountersInfo
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

/**
 * Hides the VK section where the VK widget is not supported; otherwise shows it and, between start
 * and stop, loads the VK counters of the current account to show with it.
 */
class VkSectionInteractorImpl(
    private val dataManager: DataManager,
    private val executor: CoroutineExecutor,
    private val analytics: MailAppAnalytics,
    private val featureSupportProvider: FeatureSupportProvider,
    private val configuration: Configuration
) : Interactor(), VkSectionInteractor {

    /**
     * States go out through this channel: listeners see HideSection or ShowSection first, then
     * possibly ShowSectionWithCounter.
     */
    override val sectionState: DataChannel<VkSectionInteractor.SectionState> = createChannel()

    private var started = false

    override fun onCreate() {
        executor.setScope(scope)
    }

    override fun start() {
        started = true
        // Unsupported: hide and return, so no load starts and no counters are ever posted.
        if (!featureSupportProvider.isVkWidgetSupported) {
            sectionState.post(VkSectionInteractor.SectionState.HideSection)
            return
        }
        sectionState.post(VkSectionInteractor.SectionState.ShowSection)
        executor.execute { accessErrorHandler, networkErrorHandler ->
            dataManager.vkCountersInfo.run {
                // The awaited result passes the access-error handler's interceptor, then the
                // network-error handler's together with the command, before the counters are read.
                InterceptorDelegate.of(future.await())
                    .intercept(ErrorInterceptor(accessErrorHandler))
                    .map(NetworkInterceptor(networkErrorHandler, command))
                    .map {
                        val counters = it.result
                        // A stop while loading drops the counters.
                        if (started && counters is VkCountersInfo) {
                            // Posted only for a VkCountersInfo result; any other result leaves the
                            // section shown without counters.
                            sectionState.post(VkSectionInteractor.SectionState.ShowSectionWithCounter(counters))
                        }
                    }
            }
        }
    }

    override fun stop() {
        started = false
    }
}
