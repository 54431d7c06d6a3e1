package ru.pelraro.ui.fragments.mailbox.promodialog

import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.markdown.expression.ExpressionEvaluator
import ru.pelraro.logic.markdown.variable.VariableFormatException
import ru.pelraro.ui.fragments.adapter.PlateConditionResolver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Checks a promo's configured conditions against the variables of the screen it would show on
 * (the merchant of the letter, MerchantVariableParser), where the app-wide ConditionChecker knows
 * none of them.
 */
@LogConfig(logLevel = Level.D, logTag = "PromoConditionChecker")
class PromoConditionChecker(mailView: DialogPromoManager.MailView) : ExpressionEvaluator.ConditionResolver {

    private val variableParser = MerchantVariableParser(mailView)

    /**
     * A variable the screen does not have, or one that cannot be compared, fails the comparison.
     */
    override fun resolveCondition(v1: String, clause: String, v2: String): Boolean {
        val variable = variableParser.parse(v1) ?: return false
        return try {
            variable.resolve(PlateConditionResolver(v2, Condition.mapClause(clause)))
        } catch (e: VariableFormatException) {
            log.e("Unable to resolve condition", e)
            false
        }
    }

    /**
     * True when every condition expression holds; an empty list holds.
     */
    fun checkAll(conditions: List<String>): Boolean {
        val evaluator = ExpressionEvaluator(this)
        return conditions.all { evaluator.evaluate(it) }
    }

    companion object {
        private val log = Log.getLog(PromoConditionChecker::class.java)
    }
}
