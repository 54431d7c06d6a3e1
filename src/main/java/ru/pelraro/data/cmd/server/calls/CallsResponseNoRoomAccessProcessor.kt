package ru.pelraro.data.cmd.server.calls

import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import java.net.HttpURLConnection

/**
 * Answers [NO_ACCESS_TO_ROOM] when the calls API refuses the account access to the room (403);
 * every other answer goes to [defaultProcessor].
 */
class CallsResponseNoRoomAccessProcessor(
        delegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate,
        private val defaultProcessor: ResponseProcessor,
        response: NetworkCommand.Response
) : ResponseProcessor(response, delegate) {

    override fun process(): CommandStatus<*> {
        return if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            NO_ACCESS_TO_ROOM(CallsRepository.Error.EmptyError)
        } else {
            defaultProcessor.process()
        }
    }

    /** The account may not enter the room; the data is the error handed to the caller. */
    class NO_ACCESS_TO_ROOM(error: CallsRepository.Error) : CommandStatus.ERROR<CallsRepository.Error>(error)
}
