/*
 * Runs deferred startup work once configuration is available. setUp stores the application context
 * and adds a PostSetUpListener, built with this instance, to the configuration init manager. The
 * companion's runPostSetUpActions reads that stored context to do three things in order: schedule
 * local push polling, optionally check all mailbox profiles for an IMAP redirect, and fetch the
 * system distributor. The IMAP check's result is observed on the main thread, and each login it
 * returns has its profile switched to IMAP. runPostActions posts the same work through a
 * main-looper Handler, while onConfigurationLoaded runs it inline.
 */
package ru.pelraro.setup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.imap.CheckImapRedirectCommandGroup
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd
import ru.pelraro.logic.cmd.SwitchTransportCleanupCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.DistributorStore
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "SetUpPostAllSetUpersActions")
class SetUpPostAllSetUpersActions : SetUp {
    /**
     * Stays null until setUp runs, so the post-setup actions only work after it; the IMAP check
     * path passes it through checkNotNull and throws if it is still null.
     */
    private var context: Context? = null
    private val configurationListener = PostSetUpListener(this)

    override fun setUp(app: MailApplication) {
        context = app.applicationContext
        // Only the application context is kept, so this setup object does not hold the app
        // instance itself.
        Locator.from(context)
            .locate(InitConfigurationRepoManager::class.java)
            .addListener(configurationListener)
    }

    /**
     * Handles the IMAP redirect check's completion; it ignores anything other than a success whose
     * payload is a CheckImapRedirectCommandGroup.Result.
     */
    private class SoftSwitchResultObservable(private val context: Context, private val dataManager: DataManager, private val executorSelector: ExecutorSelector) : ObservableFuture.ResultDoneObserver<Any> {
        override fun onResultDone(result: ExecutionResult<Any>) {
            if (result is ExecutionResult.Success<*>) {
                val resultOnArguments = result.result
                if (resultOnArguments is CheckImapRedirectCommandGroup.Result) {
                    // Each login is handled on its own. For example, with data [a, b] and current
                    // token b, a is switched and cleaned up by a command, while b is switched and
                    // then removed.
                    for (login in resultOnArguments.data) {
                        if (dataManager.currentToken == login) {
                            log.i("Perform soft switch to IMAP for current account $login")
                            switchAndRemove(login)
                        } else {
                            log.i("Perform soft switch to IMAP for $login")
                            softSwitchWithCleanup(login, executorSelector)
                        }
                    }
                }
            }
        }

        /**
         * The switched profile is handed to a cleanup command that runs on the given selector,
         * which is the request arbiter passed in by runPostSetUpActions.
         */
        private fun softSwitchWithCleanup(login: String, executorSelector: ExecutorSelector) {
            val transitedProfile = dataManager.findProfileByLogin(login)
                .switchTransport(MailboxProfile.TransportType.IMAP)
            SwitchTransportCleanupCommand(context, transitedProfile).execute(executorSelector)
        }

        /**
         * For the account matching the current token, the switched profile is removed from the
         * data manager instead of being cleaned up by a command.
         */
        private fun switchAndRemove(login: String) {
            val transitedProfile = dataManager.findProfileByLogin(login)
                .switchTransport(MailboxProfile.TransportType.IMAP)
            dataManager.removeProfile(transitedProfile)
        }

    }

    companion object {
        private val log = Log.getLog(SetUpPostAllSetUpersActions::class.java)

        @JvmStatic
        fun runPostActions(self: SetUpPostAllSetUpersActions) {
            // The work does not run inline here: the posted PostSetUpActionRunnable runs on a
            // later pass of the main looper.
            postOnMainThread(self)
        }

        @JvmStatic
        fun onConfigurationLoaded(self: SetUpPostAllSetUpersActions) {
            // Runs the actions synchronously on the calling thread.
            runPostSetUpActions(self)
        }

        private fun postOnMainThread(self: SetUpPostAllSetUpersActions) {
            Handler(Looper.getMainLooper()).post(PostSetUpActionRunnable(self))
        }

        /**
         * Polling is always scheduled first and the distributor fetch always runs last. The IMAP
         * check between them depends on the configuration, and the same arbiter executes both
         * commands.
         */
        private fun runPostSetUpActions(self: SetUpPostAllSetUpersActions) {
            val config = ConfigurationRepository.from(self.context).configuration
            val manager = CommonDataManager.getInstance(self.context)
            val arbiter = Locator.locate(self.context, RequestArbiter::class.java)
            ScheduleLocalPushPollingCmd(
                self.context,
                config
            ).execute(arbiter)

            // TextUtils.isEmpty treats null and "" alike, so a missing sourceName skips the
            // redirect check entirely.
            if (!TextUtils.isEmpty(config.sourceName)) {
                val executionSuccess = CheckImapRedirectCommandGroup(
                    self.context, manager, manager.allMailboxProfiles
                ).execute(arbiter)
                // The result is delivered on the main-thread scheduler, and the arbiter is reused
                // there as the executor for any cleanup commands.
                executionSuccess.observeDoneResult(
                    Schedulers.mainThread(),
                    SoftSwitchResultObservable(
                        checkNotNull(self.context), manager, arbiter
                    )
                )
            }
            Locator.from(self.context)
                .locate(DistributorStore::class.java)
                .fetchSystemDistributor()
        }
    }
}
