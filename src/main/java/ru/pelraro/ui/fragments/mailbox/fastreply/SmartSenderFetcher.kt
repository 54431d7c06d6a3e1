/*
 * Decides which of the user's addresses a reply to a message should come from. `prepareContainer`
 * loads the message content when the container has no `to` recipients, swaps in a container built
 * from it, and then resolves the sender. Resolution loads aliases when that feature is enabled;
 * the `handle` callback hands them to `pickSenderAlias`. Otherwise the active login is used. The
 * result goes to `actionWithSender`; if the content load fails, only a log line is written and the
 * callback never runs.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.util.log.Log
import ru.pelraro.utils.rfc822.Rfc822Tokenizer

class SmartSenderFetcher(
    private val dataManager: DataManager,
    var container: ReplyContainer,
    private val actionWithSender: (String) -> Unit
) : DataManager.Callback<DataManager.LoadAliasesListener> {

    companion object {
        private val log = Log.getLog(SmartSenderFetcher::class.java)

        @JvmStatic
        fun loadMessageContent(
            fetcher: SmartSenderFetcher,
            call: DataManager.Call<DataManager.GetMailMessageContentListener>?
        ) {
            call?.call(
                object : DataManager.GetMailMessageContentListener {
                    override fun onMailMessageContentLoaded(content: MailMessageContent) {
                        with(fetcher) {
                            // Keeps the original message id and takes the recipients from the
                            // loaded content.
                            container = ReplyContainer(container.msgId, content.to, content.cc)
                            onContainerUpdated(this)
                        }
                    }

                    override fun onError() {
                        log.d("error occurred while getting mail message")
                    }
                }
            )
        }

        @JvmStatic
        fun onAliasesLoaded(fetcher: SmartSenderFetcher, aliases: List<Alias>) {
            pickSenderAlias(fetcher, aliases)
        }

        // Prefers the active login if it is addressed, else the first addressed alias
        private fun pickSenderAlias(fetcher: SmartSenderFetcher, aliases: List<Alias>) {
            with(fetcher) {
                val tos = Rfc822Tokenizer.tokenize(container.to)
                val ccs = Rfc822Tokenizer.tokenize(container.cc)
                // Recipients from `to` and `cc` are merged. For example, `to` "a@x, b@y" and `cc`
                // "c@z" give addresses a@x, b@y and c@z. With active login b@y, the sender is b@y.
                // With login d@w and aliases [e@v, c@z], the sender is c@z. If nothing matches, it
                // falls back to the login.
                val bccs = tos + ccs

                val bccAddresses = bccs.map { it.address }

                val sender =
                    if (dataManager.activeLogin!! in bccAddresses)
                        dataManager.activeLogin!!
                    else aliases.firstOrNull { alias ->
                        alias.alias in bccAddresses
                    }?.alias
                        ?: dataManager.activeLogin!!

                actionWithSender(sender)
            }
        }

        private fun onContainerUpdated(fetcher: SmartSenderFetcher) {
            with(fetcher) {
                resolveSender()
            }
        }
    }

    fun prepareContainer(accessCallBackHolder: AccessCallBackHolder?) {
        with(this) {
            when {
                // Only `to` decides whether content must be loaded. A container with `cc` but an
                // empty `to` is reloaded too.
                container.to.isEmpty() -> {
                    dataManager.loadMailMessageContent(
                        accessCallBackHolder,
                        container.msgId,
                        DataManager.Callback<DataManager.GetMailMessageContentListener> { call ->
                            loadMessageContent(this, call)
                        },
                        RequestInitiator.STANDARD,
                        SelectMailContent.ContentType.EMPTY
                    )
                }
                else -> resolveSender()
            }
        }
    }

    /**
     * `DataManager` invokes this with the alias request. The listener passed back receives the
     * alias list and picks the sender from it.
     */
    override fun handle(call: DataManager.Call<DataManager.LoadAliasesListener>) {
        call.call(DataManager.LoadAliasesListener { aliases -> onAliasesLoaded(this, aliases) })
    }

    private fun resolveSender() {
        // When the aliases feature is off, no recipient matching is done, and the active login is
        // always the sender.
        if (dataManager.isFeatureEnabled(MailFeature.aliases, dataManager.applicationContext))
            with(dataManager) {
                loadAliases(this@SmartSenderFetcher)
            }
        else actionWithSender(dataManager.activeLogin!!)
    }
}
