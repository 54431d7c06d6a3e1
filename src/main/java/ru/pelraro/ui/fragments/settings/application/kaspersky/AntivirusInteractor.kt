/*
 * Backs the antivirus checkbox. A toggle logs the click, then enables the promo when unchecked or
 * resets the feature state when checked. Between onCreate and onDestroy the interactor listens for
 * feature-is-coming events. It posts each event as Unit on a channel that the presenter observes.
 */
package ru.pelraro.ui.fragments.settings.application.kaspersky

import android.content.SharedPreferences
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

class AntivirusInteractor(sharedPref: SharedPreferences,
                          prefKey: String,
                          defaultValue: Boolean,
                          private val kasperskyInteractor: KasperskyInteractor,
                          private val analytics: MailAppAnalytics) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue), KasperskyInteractor.FeatureIsComingListener {


    /**
     * Carries no data; each post only signals that the coming-soon popup should appear.
     */
    private val stateChannel = createChannel<Unit>()


    fun comingSoonChannel(): DataChannel<Unit> {
        return stateChannel
    }

    override fun onCreate() {
        super.onCreate()
        kasperskyInteractor.addFeatureIsComingListener(this)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, mirroring the order used in onCreate.
        kasperskyInteractor.removeFeatureIsComingListener(this)
        super.onDestroy()
    }

    override fun toggle() {
        analytics.onAntivirusSettingClicked()
        if (!readChecked()) {
            kasperskyInteractor.enablePromo()
        } else {
            kasperskyInteractor.resetState()
        }
    }

    override fun onFeatureIsComing() {
        stateChannel.post(Unit)
    }
}
