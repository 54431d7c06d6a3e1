package ru.pelraro.util.push

import android.content.Context
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.network.service.NetworkService
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/**
 * Calls a push's analytics URL (the "open" event of a push, for one) with a GET, on the network
 * executor; only the HTTP code of the answer is kept, as the result.
 */
@LogConfig(logTag = "AnalyticUrlRequest", logLevel = Level.D)
class AnalyticUrlRequest(private val context: Context, url: String) : Command<String, Int>(url) {

    override fun onExecute(selector: ExecutorSelector): Int {
        val service = Locator.from(context).locate(NetworkServiceFactory::class.java).createNetworkService()
        try {
            service.open(params)
            service.setRequestMethod(NetworkService.RequestMethod.GET)
            service.connect()
            val code = service.getResponseCode()
            log.d("analytic url answered $code")
            return code
        } finally {
            service.disconnect()
        }
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("NETWORK")

    companion object {
        private val log = Log.getLog(AnalyticUrlRequest::class.java)

        @JvmStatic
        fun execute(context: Context, url: String) {
            AnalyticUrlRequest(context, url).execute(ExecutorSelectors.getSelector())
        }
    }
}
