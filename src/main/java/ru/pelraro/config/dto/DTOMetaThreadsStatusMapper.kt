package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.config.MetaThreadsStatus
import ru.pelraro.mailapp.DTOConfiguration

class DTOMetaThreadsStatusMapper : DTOMapper<DTOConfiguration.Config.MetaThreadConfig, MetaThreadsStatus> {

    /**
     * The status section names the default policy and, for each forced status, the logins it
     * applies to (comma separated). A login listed under two statuses takes the later one.
     */
    override fun map(from: DTOConfiguration.Config.MetaThreadConfig): MetaThreadsStatus {
        val status = from.status
        val byLogin = LinkedHashMap<String, Configuration.MetaThreadStatus>()
        addLogins(byLogin, status.useUiFlag, Configuration.MetaThreadStatus.USE_UI_FLAG)
        addLogins(byLogin, status.forceEnabled, Configuration.MetaThreadStatus.FORCE_ENABLED)
        addLogins(byLogin, status.forceDisabled, Configuration.MetaThreadStatus.FORCE_DISABLED)
        return MetaThreadsStatus(Configuration.MetaThreadStatus.valueOf(status.defaultPolicy.uppercase()), byLogin)
    }

    private fun addLogins(
        byLogin: MutableMap<String, Configuration.MetaThreadStatus>,
        logins: String,
        status: Configuration.MetaThreadStatus
    ) {
        logins.split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { byLogin[it] = status }
    }
}
