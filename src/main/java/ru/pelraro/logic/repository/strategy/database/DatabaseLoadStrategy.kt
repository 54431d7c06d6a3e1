package ru.pelraro.logic.repository.strategy.database

import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

/**
 * How a mails list of one kind (a folder's messages or threads, a thread's messages, a search)
 * is read from the database, and which content changes concern it.
 */
interface DatabaseLoadStrategy<ID> {

    fun createLoadCommand(loadMailsParams: LoadMailsParams<ID>): Command<*, *>

    /**
     * The database command finished with the given response; nothing to do unless the strategy
     * keeps something of it.
     */
    fun onLoadCompleted(loadMailsParams: LoadMailsParams<ID>, result: Any) {
    }

    fun getContentTypes(): Array<String>
}
