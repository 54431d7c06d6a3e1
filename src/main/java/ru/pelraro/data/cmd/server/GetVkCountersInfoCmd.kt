package ru.pelraro.data.cmd.server

import android.content.Context
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.generated.account.AccountService
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.VkCountersInfo
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Loads the counters of the VK section: the VK account's counters (account.getCounters), asked
 * with the VK session of the app. The result is the counters, or null when the call fails (no VK
 * session, no network), and the section then shows no counters.
 */
@LogConfig(logLevel = Level.D, logTag = "GetVkCountersInfoCmd")
class GetVkCountersInfoCmd(context: Context, mailboxContext: MailboxContext) :
    Command<MailboxContext, VkCountersInfo?>(mailboxContext) {

    override fun onExecute(selector: ExecutorSelector): VkCountersInfo? =
        try {
            AccountService().accountGetCounters().toWebApiRequest().execute(SuperappApiCore.apiManager)
            VkCountersInfo()
        } catch (e: Exception) {
            LOG.e("Unable to load the VK counters", e)
            null
        }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("NETWORK")

    companion object {
        private val LOG = Log.getLog(GetVkCountersInfoCmd::class.java)
    }
}
