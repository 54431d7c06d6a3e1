/*
 * Evaluates conditions on named variables. Each variable string is parsed by a VariableParser
 * located from the Context, and the variable then resolves itself against a PlateConditionResolver
 * built from the expected value and the clause. The class also serves as the ConditionResolver for
 * expression evaluation, where the clause arrives as a raw operator symbol and is mapped through
 * Condition.mapClause first.
 */
package ru.pelraro.logic.markdown

import android.content.Context
import ru.pelraro.logic.markdown.expression.ExpressionEvaluator
import ru.pelraro.logic.markdown.parser.VariableParser
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.logic.markdown.variable.VariableFormatException
import ru.pelraro.ui.fragments.adapter.PlateConditionResolver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "ConditionChecker")
class ConditionChecker(context: Context) : ExpressionEvaluator.ConditionResolver {
    private val variableParser: VariableParser = Locator.from(context).locate(VariableParser::class.java)

    /**
     * A variable the parser returned as null yields false, and so does a VariableFormatException
     * thrown while resolving. Any other exception propagates to the caller.
     */
    private fun checkVariable(variable: Variable?, value: String, clause: Condition.Clause): Boolean {
        return try {
            variable?.resolve(PlateConditionResolver(value, clause)) ?: false
        } catch (e: VariableFormatException) {
            log.e("Unable to resolve condition", e)
            false
        }
    }

    override fun resolveCondition(v1: String, clause: String, v2: String): Boolean {
        val variable = variableParser.parse(v1)
        return checkVariable(variable, v2, Condition.mapClause(clause))
    }

    fun checkAll(conditions: Iterable<Condition>): Boolean {
        // `all` stops at the first condition that is false, and an empty iterable gives true.
        return conditions.all { condition ->
            val variable = variableParser.parse(condition.variable)
            checkVariable(variable, condition.value, condition.clause)
        }
    }

    fun checkCondition(condition: Condition): Boolean {
        val variable = variableParser.parse(condition.variable)
        return checkVariable(variable, condition.value, condition.clause)
    }

    companion object {
        private val log = Log.getLog(ConditionChecker::class.java)
    }
}
