/*
 * Handles error recovery for the portal mail screen. It starts the vital-permissions screen for a
 * result, reloads a folder's mail in the background and then makes that folder current, and reacts
 * to a cancelled folder login by going back to folder 0 or moving to another account. The loading
 * repository is chosen on each refresh, depending on whether imapContext is enabled for the
 * current token. All methods work through the portal activity and the data manager taken from it
 * when the resolver is built.
 */
package ru.pelraro.ui.portal

import android.content.Intent
import java.io.Serializable
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.logic.repository.MailEntityRepository
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.VitalPermissionsActivity
import ru.pelraro.ui.base.BaseErrorResolver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ErrorResolverImpl")
class ErrorResolverImpl(val portalActivity: MailPortalActivity) : BaseErrorResolver {

    /**
     * Fetched once at construction; every method below uses this same instance.
     */
    private val dataManager = portalActivity.getDataManager()

    private fun selectRepository(): MailEntityRepository<Long, List<MailListItem<*>>> {
        // When imapContext is not enabled for the current account, the plain folder messages
        // repository is used; otherwise the IMAP folder messages repository is used.
        return if (isFeatureDisabled()) dataManager.entityRepositoryFactory.getFolderMessagesRepository() else dataManager.entityRepositoryFactory.getImapFolderMessagesRepository()
    }

    private fun isFeatureDisabled(): Boolean {
        return !dataManager.isFeatureEnabledForAccount(dataManager.currentToken, MailFeature.imapContext, portalActivity)
    }

    private fun switchToNextAccount() {
        (dataManager as DefaultDataManagerImpl).findNextProfile()?.let {
            log.d("Setting next account = $it")
            dataManager.removeProfile(it)
        } ?: portalActivity.finish()
    }

    /**
     * Nothing is done once an error is resolved.
     */
    override fun onErrorResolved() = Unit

    override fun showVitalPermissions(permissions: List<Permission>?) {
        val intent = Intent(portalActivity, VitalPermissionsActivity::class.java)
                .putExtra("extra_permissions", permissions as Serializable?)
        portalActivity.startActivityForResult(intent, RequestCode.GET_BASE_PERMISSIONS.id())
    }

    override fun refreshFolder(folder: MailBoxFolder?) {
        log.d("Start refresh folder ${folder?.id}")
        // A null folder is still logged, with a null id, and is then ignored.
        folder ?: return
        portalActivity.interactorAccessor.access {
            // The load goes through the activity's interactor accessor and is tagged as a
            // background request. Its callback passes the call, this resolver and the folder to
            // onRefreshFolderCall.
            selectRepository().loadMails(
                    it,
                    folder.id,
                    RequestInitiator.BACKGROUND,
                    0) { call: DataManager.Call<DataManager.HeaderEventListener> ->
                onRefreshFolderCall(this, folder, call)
            }
        }
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        // Folder id 0 is treated as the account's root folder: cancelling its login moves to the
        // next account. Any other folder goes back to folder 0.
        if (folder.id == 0L) {
            switchToNextAccount()
        } else {
            dataManager.setFolderId(0L)
        }
    }

    companion object {
        private val log = Log.getLog(ErrorResolverImpl::class.java)

        /** The refreshed folder becomes the current one, whether its headers came or failed. */
        @JvmStatic
        fun onRefreshFolderCall(resolver: ErrorResolverImpl, folder: MailBoxFolder,
                                call: DataManager.Call<DataManager.HeaderEventListener>) {
            // The listener ignores checkNewCount and the error details; only the fact that the
            // load reported back matters.
            call.call(object : DataManager.HeaderEventListener {
                override fun onHeaderEvent(checkNewCount: Long) {
                    resolver.portalActivity.setCurrentFolder(folder)
                }

                override fun onHeaderEventError(error: HeaderEventError, hasInternetConnection: Boolean) {
                    resolver.portalActivity.setCurrentFolder(folder)
                }
            })
        }
    }
}
