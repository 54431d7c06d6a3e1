/*
 * Tracks, per account, a sender whose mail the user often deletes, and lets the user whitelist or
 * unsubscribe from that sender. loadBadKarma runs one query per mailbox profile and stores the
 * results in karmaStates on the main thread as they arrive. The whitelist and unsubscribe calls
 * look up the entry under the current token and remove it. They do nothing until a load has stored
 * an entry under that key.
 */
package ru.pelraro.logic.karma

import android.content.Context
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.AsyncDbHandler.CommonResponse
import ru.pelraro.data.cmd.database.karma.FindMostIrritatingSenderCommand
import ru.pelraro.data.cmd.database.karma.WhitelistSenderCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.sync.KarmaParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

class KarmaManager(private val context: Context) {
    private val arbiter: RequestArbiter by lazy { Locator.from(context).locate(RequestArbiter::class.java) }
    private val manager: CommonDataManager by lazy { CommonDataManager.getInstance(context) }

    /**
     * Filled under each profile's login when loaded, then read and cleared under the current
     * token.
     */
    var karmaStates = mutableMapOf<String, KarmaState>()
        private set

    fun loadBadKarma() {
        val settings = ConfigurationRepository.from(context).configuration.senderKarmaSettings
        // This is the cutoff time passed to each query. For example, a 7-day period gives the
        // current time minus 604,800,000 ms.
        val timeToLeft = TimeUtils.Time.getTimeProvider(context).currentTimeMillis - TimeUnit.DAYS.toMillis(settings.timePeriodInDays)
        manager.allMailboxProfiles.forEach {
            val params = FindMostIrritatingSenderCommand.Params(it.login, timeToLeft, settings.recognizableDeleteAmount)
            FindMostIrritatingSenderCommand(context, params).execute(arbiter)
                    .observe(Schedulers.mainThread(), BadKarmaLoadObserver(it.login))
        }
    }

    fun whitelistCurrentSender() {
        val token = manager.currentToken ?: return
        // Returns quietly when no sender has been loaded for this token.
        val currentSender = karmaStates[token] ?: return
        WhitelistSenderCommand(context, token, currentSender.sender)
                .execute(arbiter)
                .observe(Schedulers.mainThread(), object : SuccessObserver<CommonResponse<KarmaWhitelist, String>>() {
                    override fun onDone(commonResponse: CommonResponse<KarmaWhitelist, String>?) {
                        // The entry is removed only once the whitelist command reports success.
                        karmaStates.remove(token)
                    }
                })
    }

    fun unsubscribeCurrentSender() {
        val token = manager.currentToken ?: return
        val currentSender = karmaStates[token] ?: return
        SyncActionType.KARMA_UNSUBSCRIBE.getAddActionsFactory<KarmaParams>().createCommand(context, manager.mailboxContext,
                KarmaParams(currentSender.sender, currentSender.lastDeletedMailId)).execute(arbiter)
        // Unlike whitelisting, the entry is removed right away, without waiting for the command's
        // result.
        karmaStates.remove(token)
    }

    private inner class BadKarmaLoadObserver(private val account: String) : SuccessObserver<CommonResponse<DeleteActionEntity, String>>() {
        /**
         * A null response, or a payload that is not a KarmaState, leaves the map unchanged.
         * Otherwise the account's entry is replaced.
         */
        override fun onDone(commonResponse: CommonResponse<DeleteActionEntity, String>?) {
            (commonResponse?.obj as? KarmaState)?.apply { karmaStates.put(account, this) }
        }
    }

    companion object {
        @JvmStatic
        fun from(context: Context): KarmaManager {
            return Locator.from(context).locate(KarmaManager::class.java)
        }
    }

    data class KarmaState(val sender: String, val lastDeletedMailId: String)
}
