/*
 * Prepares folder grants at startup. It starts FolderGrantsManager with the grant repository and
 * the current account login, then registers the shared FoldersGrantsContextListener instance on
 * CommonDataManager. The static helper switches the observed account to the login of a given
 * mailbox context's profile.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.utils.Locator

class SetUpFoldersGrants : SetUp {

    override fun setUp(app: MailApplication) {
        val grantRepository = Locator.locate(app, GrantRepository::class.java)
        val currentAccount = CommonDataManager.getCurrentAccountLogin(app)
        // The grants manager needs its repository and starting account before any context listener
        // can fire.
        FolderGrantsManager.init(grantRepository, currentAccount)

        val commonDataManager = CommonDataManager.getInstance(app)
        commonDataManager.addContextListener(FoldersGrantsContextListener.instance)
    }

    companion object {
        @JvmStatic
        fun applyFolderGrantsForContext(context: MailboxContext) {
            val login = context.profile.login
            FolderGrantsManager.observeAccount(login)
        }
    }

}
