package ru.pelraro.data.cmd.server.calls

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import java.net.HttpURLConnection

/**
 * Answers [InviteForbiddenError] when the calls API refuses an invitation (403), with the reason
 * the answer gives ("error" of its JSON body, empty where there is none); every other answer goes
 * to [defaultProcessor].
 */
class CallsResponseInviteErrorProcessor(
        delegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate,
        private val defaultProcessor: ResponseProcessor,
        response: NetworkCommand.Response
) : ResponseProcessor(response, delegate) {

    override fun process(): CommandStatus<*> {
        return if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            InviteForbiddenError(readReason())
        } else {
            defaultProcessor.process()
        }
    }

    private fun readReason(): String {
        return try {
            JSONObject(response.text).optString("error")
        } catch (e: JSONException) {
            ""
        }
    }

    /** The invitation was refused; the data is the reason. */
    class InviteForbiddenError(reason: String) : CommandStatus.ERROR<String>(reason)
}
