/*
 * Turns an ad tracking link into its final target by following server redirects. `init` runs
 * `processLink` on the first link, which either ends at once with a Google Play or deeplink status
 * or queues a `TrackAdvertisingUrlRequest`. After each request, `onExecuteCommand` reads the
 * response: a redirect goes back through `processLink`, and other outcomes set an error result.
 * The `attempts` counter, shared by both paths, caps how many links are followed.
 */
package ru.pelraro.data.cmd.server.ad

import android.content.Context
import org.json.JSONException
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.processor.NetworkResult
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.network.service.NetworkService
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.DeeplinkUtil
import ru.pelraro.utils.GooglePlayLinkUtil

class AdTrackingLinkCommand(private val context: Context,
                            private val networkService: NetworkService,
                            private val requestDurationAnalytics: RequestDurationAnalytics,
                            trackingLink: String,
                            private val logger: Logger) : CommandGroup() {

    /**
     * The result type tells the caller how to open the URL it carries.
     */
    class GooglePlayRedirect(url: String?) : CommandStatus.OK<String>(url)

    class DeeplinkRedirect(url: String?) : CommandStatus.OK<String>(url)

    // number of links processed so far, redirects included
    private var attempts: Int = 0

    /**
     * Runs during construction, so a store link or deeplink given directly has its result set
     * before `execute` is called.
     */
    init {
        processLink(trackingLink)
    }

    /**
     * Each call increments `attempts`, including the first one made from `init`.
     */
    private fun processLink(url: String) {
        attempts++
        if (GooglePlayLinkUtil.isGooglePlayLink(url)) {
            setResult(GooglePlayRedirect(url))
        } else if (DeeplinkUtil.isDeeplink(url)) {
            setResult(DeeplinkRedirect(url))
        } else {
            // Putting the request at the front makes it the next command the group runs.
            addCommandAtFront(TrackAdvertisingUrlRequest(TrackAdvertisingUrlRequest.Params(url), context, networkService, requestDurationAnalytics))
        }
    }

    @Throws(JSONException::class)
    override fun <T : Any?> onExecuteCommand(cmd: Command<*, T>?, selector: ExecutorSelector?): T? {
        val commandStatus = super.onExecuteCommand(cmd, selector)
        if (cmd is TrackAdvertisingUrlRequest && commandStatus == null) {
            logger.w("tracking link null result")
        }
        // The first link counts as attempt 1. After five redirects `attempts` is 6, so the sixth
        // request's response is replaced by `ERROR_RETRY_LIMIT_EXCEEDED` without being read. This
        // check runs before the status is inspected.
        if (attempts > 5) {
            setResult(NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<Any>())
            return commandStatus
        }
        // Any status other than `NetworkResult.Success`, including null, ends the chain with a
        // generic error.
        val candidates = if (commandStatus is NetworkResult.Success<*>) {
            commandStatus.value
        } else {
            setResult(CommandStatus.ERROR<Any>())
            return commandStatus
        }
        if (candidates is ServerResult.OK<*>) {
            val result = candidates.data
            if (result is TrackAdvertisingUrlRequest.Result.Redirect) {
                result.url
                        ?.let {
                            // A Play Store redirect finishes here without another call to
                            // `processLink`. Any other URL may still end as a deeplink or queue
                            // another request. A redirect with a null url sets no result in this
                            // branch.
                            if (!GooglePlayLinkUtil.isGooglePlayLink(it)) {
                                processLink(it)
                            } else {
                                setResult(GooglePlayRedirect(it))
                            }
                        }
            } else {
                setResult(CommandStatus.ERROR<Any>())
            }
        }
        return commandStatus
    }

    companion object
}
