/*
 * Evaluates a parsed expression tree to a Boolean. A comparison node hands both operand values and
 * its operator symbol to the ConditionResolver, while || and && nodes combine the results of their
 * subtrees.
 */
package ru.pelraro.logic.markdown.expression

import ru.pelraro.logic.markdown.variable.VariableFormatException

internal class ExpressionVisitor(
    private val conditionResolver: ExpressionEvaluator.ConditionResolver
) : ASTNode.ASTNodeVisitor<Boolean> {

    override fun visitNonTerminal(node: NonTerminal): Boolean {
        val operator = node.operator
        if (operator is ClauseExp) {
            // Both sides must be single operands. 'a == 1 == 2' parses as ((a == 1) == 2), so its
            // left side is a NonTerminal and evaluation throws here.
            if (node.left is Terminal && node.right is Terminal) {
                val leftValue = node.left.accept(ValueExtractorVisitor())
                val rightValue = node.right.accept(ValueExtractorVisitor())
                return conditionResolver.resolveCondition(leftValue, node.operator.symbol, rightValue)
            } else {
                throw VariableFormatException("nodes must be terminal in clauses ${node.operator}")
            }
        } else if (operator is LexerToken.Or) {
            // Kotlin's || and && short-circuit, so the right subtree is not visited when the left
            // one already decides the result.
            return node.left.accept(this) || node.right.accept(this)
        } else if (operator is LexerToken.And) {
            return node.left.accept(this) && node.right.accept(this)
        } else {
            throw VariableFormatException("wrong type ${node.operator}")
        }
    }

    /**
     * A bare operand with no operator counts as true only when its text is non-empty.
     */
    override fun visitTerminal(node: Terminal): Boolean {
        return node.variable.text.isNotEmpty()
    }

}
