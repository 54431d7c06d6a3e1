/*
 * Loads app-wall banners for one ad slot when the interactor is created and publishes them on the
 * banners channel. onCreate binds the executor to this interactor's scope and asks the ads manager
 * for the slot's sections. It awaits the result and passes it through the access and network error
 * interceptors. It then posts the banners of the first section. Nothing is posted unless the
 * result is a non-empty list whose first item is a MyTargetSection.
 */
package ru.pelraro.ui.apps.promo

import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.adapter.MyTargetSection

class AllAppsPromoInteractorImpl(
        private val myTargetAdsManager: MyTargetAdsManager,
        private val executor: CoroutineExecutor,
        private val slot: Int
) : Interactor(), AllAppsPromoInteractor {

    override val banners: DataChannel<List<NativeAppwallBanner>> = createChannel()

    override fun onCreate() {
        // The scope must be set before execute runs, so that the launched work belongs to this
        // interactor's scope.
        executor.setScope(scope)
        executor.execute { cb: AccessErrorExceptionHandler, cb2: AccessNetworkErrorHandler ->
            myTargetAdsManager.loadSections(slot).run {
                // The loaded command goes through the access and network error handlers before its banners are read
                InterceptorDelegate.of(future.await())
                        .intercept(ErrorInterceptor(cb))
                        .map(NetworkInterceptor(cb2, command))
                        .map {
                            val section = it.result
                            // Only the first section is read; any later sections in the list are
                            // ignored.
                            if (section is List<*> && section.isNotEmpty() && section[0] is MyTargetSection) {
                                val banners = (section[0] as MyTargetSection).banners
                                this@AllAppsPromoInteractorImpl.banners.post(banners)
                            }
                        }
            }
        }
    }
}
