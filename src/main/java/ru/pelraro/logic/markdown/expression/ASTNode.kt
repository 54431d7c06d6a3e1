package ru.pelraro.logic.markdown.expression

/**
 * A node of a parsed condition expression: a value, or an operator over two nodes.
 */
internal abstract class ASTNode {

    interface ASTNodeVisitor<T> {
        fun visitNonTerminal(node: NonTerminal): T

        fun visitTerminal(node: Terminal): T
    }

    abstract fun <T> accept(visitor: ASTNodeVisitor<T>): T
}

internal class NonTerminal(val left: ASTNode, val right: ASTNode, val operator: LexerToken) : ASTNode() {
    override fun <T> accept(visitor: ASTNodeVisitor<T>): T = visitor.visitNonTerminal(this)
}

internal class Terminal(val variable: Variable) : ASTNode() {
    override fun <T> accept(visitor: ASTNodeVisitor<T>): T = visitor.visitTerminal(this)
}
