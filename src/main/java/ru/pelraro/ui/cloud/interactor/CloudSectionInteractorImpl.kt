/*
 * Loads mail cloud info for a mailbox and publishes it on resultChannel as Success, or as Fail
 * when the feature is off or the info carries an error flag. onCreate loads once for the current
 * context and then registers for context changes and user data loads, each of which triggers
 * another load. onDestroy unregisters both listeners. Authorized mailboxes are loaded through
 * accessor.access with a listener. Other mailboxes get the stored info from getCloudInfo, if any.
 */
package ru.pelraro.ui.cloud.interactor

import ru.pelraro.data.cmd.server.GetUserDataResult
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor.Result
import ru.pelraro.ui.fragments.InteractorAccessor

class CloudSectionInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor
) : Interactor(), CloudSectionInteractor, DataManager.ContextChangedListener, DataManager.UserDataListener {

    override val refreshChannel: DataChannel<Unit> = createChannel<Unit>()

    override val resultChannel: DataChannel<Result> = createChannel<Result>()

    /**
     * A null context is ignored, so the last posted result stays in effect.
     */
    override fun onContextChanged(mailboxContext: MailboxContext?) {
        mailboxContext?.let { loadCloudInfo(it) }
    }

    override fun onCreate() {
        val context = dataManager.mailboxContext
        loadCloudInfo(context)
        dataManager.addContextListener(this)
        dataManager.addUserDataListener(this)
    }

    override fun onDestroy() {
        dataManager.removeContextListener(this)
        dataManager.removeUserDataListener(this)
    }

    override fun onUserDataLoaded(profile: MailboxProfile, data: GetUserDataResult) {
        // Builds a context from the profile that just loaded, so the load targets that mailbox
        // rather than the current one.
        loadCloudInfo(BaseMailboxContext(profile))
    }

    private fun loadCloudInfo(mailboxContext: MailboxContext) {
        val applicationContext = dataManager.applicationContext
        // The feature check uses the application context only, so it is the same for every
        // mailbox.
        if (dataManager.isFeatureEnabled(MailFeature.openMailCloud, applicationContext)) {
            if (dataManager.isMailboxAuthorized(mailboxContext)) {
                refreshMailCloudInfo(mailboxContext)
            } else {
                // If getCloudInfo returns null, nothing is posted at all.
                dataManager.getCloudInfo(mailboxContext)?.let { postResult(it) }
            }
        } else {
            // Fail is posted directly here, without going through postResult.
            resultChannel.post(Result.Fail)
        }
    }

    private fun refreshMailCloudInfo(mailboxContext: MailboxContext) {
            // The first lambda posts on refreshChannel and returns true. The second lambda starts
            // the load and passes on the value it receives from access.
            accessor.access({
                refreshChannel.post(Unit)
                true
            }) {
                dataManager.loadCloudInfo(mailboxContext, createCloudInfoListener(), it)
            }
    }

    private fun createCloudInfoListener(): DataManager.CloudInfoListener {
        return object : DataManager.CloudInfoListener {
            override fun onCloudInfoLoaded(info: UserMailCloudInfo?) {
                // A null result posts nothing.
                info?.let { postResult(it) }
            }

            override fun onError() {
                // Falls back to the cached info of the current mailbox, marked as failed
                val context = dataManager.mailboxContext
                // apply sets isError on the returned object itself, so postResult always turns
                // this into Fail.
                dataManager.getCloudInfo(context)?.let { postResult(it.apply {
                    isError = true
                }) }
            }
        }
    }

    /**
     * Maps the error flag to Result: isError true gives Fail, otherwise Success wraps the same
     * object.
     */
    private fun postResult(cloudInfo: UserMailCloudInfo) {
        if (cloudInfo.isError) {
            resultChannel.post(Result.Fail)
        } else {
            resultChannel.post(Result.Success(cloudInfo))
        }
    }
}
