/*
 * Drives the Kaspersky logo and promo. Logo clicks and promo dismissal resolve a URL through
 * Navigator and run the resulting action. enablePromo and resetState notify the registered
 * listeners and then emit an event on promoState. Whether the promo is enabled is recomputed on
 * every read from the stored dismiss count and the configured promo type, and markPromoShown
 * increments that count. The listener list may be used from several threads and is guarded by its
 * own lock.
 */
package ru.pelraro.logic.kaspersky

import android.content.Context
import com.my.mail.R
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.Configuration
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.LogoState
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.utils.StringResolver

class KasperskyInteractorImpl(
    private val stringResolver: StringResolver,
    private val navigator: Navigator,
    private val contextExecutor: ContextExecutor<Context>,
    private val analytics: MailAppAnalytics,
    private val kasperskyPreferences: KasperskyPreferences,
    private val kasperskyConfig: Configuration.KasperskyConfig,
) : KasperskyInteractor {
    override val promoState: MutableEventFlow<Unit> = MutableEventFlow()
    /**
     * The second flag is copied from isAdInfoContainerEnabled once, at construction, so later
     * config changes do not reach this flow.
     */
    override val logoState: MutableStateFlow<LogoState> = MutableStateFlow(LogoState(true, kasperskyConfig.isAdInfoContainerEnabled))

    /**
     * Synchronized so that add and remove from different threads do not corrupt the list. Listeners
     * are notified from a copy taken under that lock.
     */
    private val featureListeners = Collections.synchronizedList(mutableListOf<KasperskyInteractor.FeatureIsComingListener>())

    private fun openPendingAction(url: String) {
        // Resolution finishes asynchronously and the observer runs on the main thread. A null
        // action is ignored, so a URL that resolves to nothing opens nothing.
        navigator.resolveUrl(url).observe(Schedulers.mainThread(), object : SuccessObserver<NavigatorPendingAction>() {
            override fun onDone(result: NavigatorPendingAction?) {
                result?.execute(contextExecutor)
            }
        })
    }

    override fun onLogoClicked(from: String) {
        openPendingAction(stringResolver.getString(R.string.kaspersky_link))
        // The analytics event is sent right after navigation is requested, not after the action
        // has run.
        analytics.onKasperskyLogoClick(from)
    }

    override fun dismissPromo() {
        openPendingAction(kasperskyConfig.infoButtonUrl)
    }

    override fun enablePromo() {
        // Iterating a snapshot lets a listener add or remove itself during its callback without
        // changing the list being iterated. All listeners run before promoState emits.
        synchronized(featureListeners) { featureListeners.toList() }.forEach { it.onFeatureIsComing() }
        promoState.value = Unit
    }

    override fun resetState() {
        // Same steps as enablePromo: first the listeners, then one promoState event.
        synchronized(featureListeners) { featureListeners.toList() }.forEach { it.onFeatureIsComing() }
        promoState.value = Unit
    }

    /**
     * Example: with dismissCount 0 and a promoType other than NONE this is true. After one
     * markPromoShown call the count is 1 and this returns false.
     */
    override val isPromoEnabled: Boolean get() {
        return kasperskyPreferences.dismissCount == 0 && kasperskyConfig.promoType != PromoType.NONE
    }

    override fun addFeatureIsComingListener(onFeatureIsComingListener: KasperskyInteractor.FeatureIsComingListener) {
        featureListeners.add(onFeatureIsComingListener)
    }

    override fun removeFeatureIsComingListener(onFeatureIsComingListener: KasperskyInteractor.FeatureIsComingListener) {
        featureListeners.remove(onFeatureIsComingListener)
    }

    override fun markPromoShown(promoType: String) {
        // This is a read-modify-write on the stored preference. Each call adds one, and any
        // nonzero count turns isPromoEnabled off.
        kasperskyPreferences.dismissCount += 1
    }
}
