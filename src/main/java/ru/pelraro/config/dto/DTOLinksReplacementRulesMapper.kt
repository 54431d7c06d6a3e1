/*
 * Turns each link replacement rule into the app's form, one to one and in input order. Each rule
 * keeps its url, and each of its conditions becomes a Condition whose clause text goes through
 * Condition.mapClause.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.mailapp.DTOConfiguration

class DTOLinksReplacementRulesMapper :
    DTOMapper<List<DTOConfiguration.Config.LinksReplacementRule>, List<Configuration.LinksReplacementRule>> {

    override fun map(from: List<DTOConfiguration.Config.LinksReplacementRule>): List<Configuration.LinksReplacementRule> =
        from.map { rule -> Configuration.LinksReplacementRule(rule.url, rule.conditions.map { Condition(it.variable, Condition.mapClause(it.clause), it.value) }) }
}
