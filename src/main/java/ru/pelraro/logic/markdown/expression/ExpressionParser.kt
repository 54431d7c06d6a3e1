/*
 * Recursive-descent parser that turns the Lexer's tokens into an ASTNode tree, using one token of
 * lookahead. Comparison operators bind tighter than && and ||, and every operator is
 * left-associative. For example, '${a} == 1 && ${b} > 2' becomes an And node over two comparison
 * nodes. parse starts at the lowest-precedence rule, and each rule calls the next tighter one for
 * its operands.
 */
package ru.pelraro.logic.markdown.expression

internal class ExpressionParser(private val lexer: Lexer) {

    /**
     * Holds the lookahead token. Constructing the parser already reads the first token from the
     * lexer.
     */
    private var token: LexerToken = lexer.nextToken()

    private fun consume(expected: LexerToken) {
        // Only the token's class is compared, so any instance of the expected class passes.
        if (token::class != expected::class) {
            throw IllegalArgumentException("wrong token ${expected::class}")
        }
        token = lexer.nextToken()
    }

    //boolean: clause (('&&' | '||') clause)*
    private fun parseBoolean(): ASTNode {
        var node = parseClause()

        // && and || share one precedence level, so 'x || y && z' parses as ((x || y) && z).
        while (token is BooleanExp) {
            val op = token
            consume(op)
            node = NonTerminal(node, parseClause(), op)
        }
        return node
    }

    //atom: elem | '(' boolean ')'
    //elem:   Str | Int | Bool | Var
    private fun parseAtom(): ASTNode {
        return when (val current = token) {
            is Variable -> {
                val node = Terminal(current)
                // The token is matched against itself, so this call only advances.
                consume(token)
                node
            }
            is LexerToken.LParen -> {
                // Parentheses produce no node of their own; the inner tree is returned directly.
                consume(LexerToken.LParen())

                val node = parseBoolean()

                consume(LexerToken.RParen())

                node
            }
            else -> throw IllegalStateException("wrong type $token")
        }
    }

    //clause: atom (('==' | '<' | '<=' | '>' | '>=' | '!=' | '~') atom)*
    private fun parseClause(): ASTNode {
        var node = parseAtom()

        while (token is ClauseExp) {
            val op = token
            consume(op)
            node = NonTerminal(node, parseAtom(), op)
        }
        return node
    }

    fun parse(): ASTNode {
        return parseBoolean()
    }

}
