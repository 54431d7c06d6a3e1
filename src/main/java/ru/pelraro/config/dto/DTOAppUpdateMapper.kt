package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.appupdates.AppUpdateFlowType
import ru.pelraro.logic.appupdates.AppUpdateRule
import ru.pelraro.logic.appupdates.AppUpdateRuleType
import ru.pelraro.mailapp.DTOConfiguration

/**
 * The app update offering of the configuration. A rule without bounds covers every version or
 * install age; a missing show count or interval reads as 0.
 */
class DTOAppUpdateMapper : DTOMapper<DTOConfiguration.Config.AppUpdate, Configuration.AppUpdateInfo> {

    override fun map(from: DTOConfiguration.Config.AppUpdate): Configuration.AppUpdateInfo = mapEntity(from)

    fun mapEntity(from: DTOConfiguration.Config.AppUpdate): Configuration.AppUpdateInfo =
        Configuration.AppUpdateInfo(from.isEnabled == true, from.updateRules.map { toRule(it) })

    /**
     * The rule's short fields: b is the update flow, d the rule type (version or date), a the
     * number of times the dialog may be shown and c the days between two shows.
     */
    private fun toRule(rule: DTOConfiguration.Config.AppUpdate.UpdateRule): AppUpdateRule = AppUpdateRule(
        rule.name,
        rule.type?.let { AppUpdateRuleType.from(it) },
        rule.min?.toLong() ?: 0L,
        rule.max?.toLong() ?: Long.MAX_VALUE,
        AppUpdateFlowType.from(rule.flowType ?: ""),
        rule.maxShowCount ?: 0,
        rule.showIntervalDays ?: 0
    )
}
