/*
 * Builds the ad configuration by running three sub-commands in turn: stored ad parameters, all
 * banner content, then all interstitial content. Both content lists are merged into one list,
 * banners before interstitials, and a missing result from either content query counts as an empty
 * list. The returned Result wraps null when no parameters are stored.
 */
package ru.pelraro.logic.content.ad.impl.command

import android.content.Context
import ru.pelraro.data.cmd.server.AdsConfiguration
import ru.pelraro.data.cmd.database.GetAdsParametersCommand
import ru.pelraro.data.entities.ad.AdvertisingContent
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.data.entities.ad.Interstitial
import ru.pelraro.mailbox.cmd.CompositeCommand
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.serverapi.AuthInterceptor

internal class SelectAdConfigurationCommand(private val context: Context) : CompositeCommand<Result<AdsConfiguration, Unit>>() {

    @Throws(AuthInterceptor.AuthError::class)
    override fun runCommands(): Result<AdsConfiguration, Unit> {
        // Each executeCommand result may be null, which is why the code below reads them through
        // safe calls.
        val defaultSettingsResult = executeCommand(GetAdsParametersCommand(context))
        val bannersResult = executeCommand(SelectAllContentCommand(context, BannersContent::class.java))
        val interstitialResult = executeCommand(SelectAllContentCommand(context, Interstitial::class.java))

        val content = arrayListOf<AdvertisingContent>()
        content.addAll(bannersResult?.list ?: emptyList())
        content.addAll(interstitialResult?.list ?: emptyList())

        // Configuration is built only when advertising parameters are stored
        val adConfiguration = defaultSettingsResult?.item?.let { AdsConfiguration(content, it) }
        return Result.create(adConfiguration)
    }

}
