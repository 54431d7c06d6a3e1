/*
 * Connects the ad tracking sender to the remote source contract. trackUrl waits for the sender's
 * command to finish and unwraps its result, while openLink hands the link straight to the sender
 * without waiting.
 */
package ru.pelraro.ads.model.source.remote

import ru.pelraro.data.cmd.server.ad.AdTrackingSender
import ru.pelraro.mailbox.cmd.ExecutionResult

/**
 * A failed, cancelled or interrupted send counts as [AdTrackingRemoteSource.Result.Failure].
 */
class AdTrackingRemoteSourceImpl(
    private val sender: AdTrackingSender,
) : AdTrackingRemoteSource {

    override suspend fun trackUrl(url: String): AdTrackingRemoteSource.Result {
        // A successful command hands back the contract's own Result, which can itself be Failure.
        return when (val result = sender.trackUrl(url).await()) {
            is ExecutionResult.Success -> result.result
            else -> AdTrackingRemoteSource.Result.Failure
        }
    }

    override fun openLink(link: String, packageName: String?) {
        sender.openLink(link, packageName)
    }
}
