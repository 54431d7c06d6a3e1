package ru.pelraro.logic.markdown.expression

import ru.pelraro.logic.markdown.variable.VariableFormatException

/**
 * The text of a value node, which a comparison hands to the condition resolver; an operator has
 * none.
 */
internal class ValueExtractorVisitor : ASTNode.ASTNodeVisitor<String> {

    override fun visitNonTerminal(node: NonTerminal): String {
        throw VariableFormatException("a value is expected instead of ${node.operator.symbol}")
    }

    override fun visitTerminal(node: Terminal): String = node.variable.text
}
