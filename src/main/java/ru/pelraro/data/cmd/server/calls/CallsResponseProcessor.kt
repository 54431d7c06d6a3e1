package ru.pelraro.data.cmd.server.calls

import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import java.net.HttpURLConnection

/**
 * Reads an answer of the calls API by its HTTP status alone: a 2xx status is parsed by the
 * command, 401 asks for a new token, anything else is an error.
 */
class CallsResponseProcessor(
        response: NetworkCommand.Response,
        delegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate
) : ResponseProcessor(response, delegate) {

    override fun process(): CommandStatus<*> {
        val statusCode = response.statusCode
        return when {
            statusCode in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE -> delegate.onResponseOk(response)
            statusCode == HttpURLConnection.HTTP_UNAUTHORIZED -> delegate.onUnauthorized("token")
            else -> delegate.onError(response)
        }
    }
}
