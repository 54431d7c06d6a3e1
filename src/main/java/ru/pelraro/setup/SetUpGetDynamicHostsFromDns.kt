/*
 * Only on on-premise builds, and only when a current token exists, reads a saved domain from
 * default shared preferences and asks CommonDataManager to refresh the login against it, so host
 * data is renewed at startup. Other builds do nothing.
 */
package ru.pelraro.setup

import androidx.preference.PreferenceManager
import ru.pelraro.MailApplication
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "DynamicHostsFromDns")
class SetUpGetDynamicHostsFromDns : SetUp {

    private val log = Log.getLog(SetUpGetDynamicHostsFromDns::class.java)

    override fun setUp(app: MailApplication) {
        if (BuildVariantHelper.isOnPremise()) {
            updateHostsFromDomain(app)
        }
    }

    private fun updateHostsFromDomain(app: MailApplication) {
        val commonDataManager = Locator.from(app).locate(CommonDataManager::class.java)
        if (commonDataManager.currentToken != null) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)
            // A missing ON_PREMISE_DOMAIN entry ends the method before anything is logged or
            // refreshed.
            val onPremiseDomain = sharedPreferences.getString("ON_PREMISE_DOMAIN", null) ?: return
            log.d("Hosts will update for $onPremiseDomain")
            // The second argument is passed as null, so only the domain drives the refresh.
            commonDataManager.refreshLogin(onPremiseDomain, null)
        }
    }
}
