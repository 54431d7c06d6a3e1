/*
 * Registers an OAuthSettingsSetUpListener on InitConfigurationRepoManager at setup. The static
 * helper writes a configuration flag into the user data of each account returned by the account
 * manager wrapper.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager

class SetUpOAuthSettings : SetUp {

    override fun setUp(app: MailApplication) {
        InitConfigurationRepoManager.getInstance(app).addListener(OAuthSettingsSetUpListener(app))
    }

    companion object {
        @JvmStatic
        fun syncOAuthSettings(app: MailApplication) {
            val config = ConfigurationRepository.from(app).configuration
            // A zero timestampMillis leaves accounts untouched; any other value rewrites the flag on
            // every account.
            if (config.timestampMillis != 0L) {
                val accountManager = Authenticator.getAccountManagerWrapper(app)
                // An empty account list leaves nothing to write.
                val myMailAccountList = accountManager.getAccounts()
                for (myMailAccount in myMailAccountList) {
                    // Boolean toString stores the text "true" or "false" under the key for every
                    // account.
                    accountManager.setUserData(myMailAccount, "oauth_enabled", config.isBlockRemoteImagesEnabled.toString())
                }
            }
        }
    }
}
