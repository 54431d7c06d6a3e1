package ru.pelraro.logic.markdown.expression

/**
 * Evaluates a condition expression written in the configuration: its comparisons go to the
 * resolver, which knows the variables, and && and || join their results.
 */
class ExpressionEvaluator(private val conditionResolver: ConditionResolver) {

    interface ConditionResolver {
        /** v1 is the left value (a variable's path), clause the operator's symbol, v2 the right value. */
        fun resolveCondition(v1: String, clause: String, v2: String): Boolean
    }

    fun evaluate(expression: String): Boolean =
        ExpressionParser(Lexer(expression)).parse().accept(ExpressionVisitor(conditionResolver))
}
