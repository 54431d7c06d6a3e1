/*
 * Splits a condition string into tokens on demand. Each nextToken call skips whitespace and
 * returns the next token: a variable reference, quoted string, boolean literal, integer, operator
 * or parenthesis, or Eof once the input is used up. pos and current always move together through
 * advance, and current is null past the end. Each branch leaves current on the first character
 * after the token it read. Malformed input throws VariableFormatException.
 */
package ru.pelraro.logic.markdown.expression

import ru.pelraro.logic.markdown.variable.VariableFormatException

/**
 * These file-private helpers wrap java.lang.Character. Because they are declared in this package,
 * they take precedence over the stdlib Char extensions of the same names. As a result, a no-break
 * space is not skipped as whitespace.
 */
private fun Char.isWhitespace(): Boolean = Character.isWhitespace(this)

private fun Char.isLetter(): Boolean = Character.isLetter(this)

private fun Char.isDigit(): Boolean = Character.isDigit(this)

internal class Lexer(src: String) {
    private val source: String = src
    // Starts at -1 so that the advance(1) in init lands on index 0. For an empty source, current
    // is then null and the first token is Eof.
    private var pos: Int = -1
    private var current: Char? = null

    init {
        advance(1)
    }

    private fun advance(count: Int) {
        pos += count
        current = if (pos >= source.length) null else source[pos]
    }

    // There is no bounds check. Called on the last character, the index is past the end and
    // String.get throws StringIndexOutOfBoundsException.
    private fun peek(): Char = source[pos + 1]

    fun nextToken(): LexerToken {
        while (current?.isWhitespace() == true) {
            advance(1)
        }

        var token: LexerToken
        // Once the input is used up, each further call returns a new Eof.
        val c = current ?: return LexerToken.Eof()

        when {
            c == '$' -> {
                // The character after '$' is skipped without being checked, so '${name}' and
                // '$xname}' both give a Var with text 'name'.
                advance(2) // skip symbols: '$', '{'

                val tokenStr = StringBuilder()

                while (current != null && current != '}') {
                    tokenStr.append(current)
                    advance(1)
                }

                if (current == '}') {
                    advance(1) // skip symbol '}'

                    token = LexerToken.Var().apply { setText(tokenStr.toString()) }
                    return token
                }
                // Reached when the input ends before a '}', as in '${name'.
                throw VariableFormatException("Except '}' at pos $pos")
            }
            c == '\'' -> { //single quote
                advance(1) // skip symbol

                val tokenStr = StringBuilder()

                while (current != null && current != '\'') {
                    tokenStr.append(current)
                    advance(1)
                }

                // With no closing quote this steps past the end, and the text up to the end
                // becomes the string: "'abc" gives Str 'abc'.
                advance(1) // skip symbol

                token = LexerToken.Str().apply { setText(tokenStr.toString()) }
                return token
            }
            c.isLetter() -> {
                val tmp = StringBuilder()
                while (current?.isLetter() == true) {
                    tmp.append(current)
                    advance(1)
                }

                val tokenStr = tmp.toString()
                // Only lowercase 'true' and 'false' are keywords. A digit ends a word, so 'true1'
                // lexes as Bool and then Int.
                if (tokenStr in listOf("true", "false")) {
                    token = LexerToken.Bool().apply { setText(tokenStr) }
                    return token
                } else {
                    // The reported position is the start of the word. For 'yes' at the start of
                    // the input, pos is 3 after reading, so 0 is reported.
                    throw VariableFormatException("Unknown keyword $tokenStr at pos ${pos - tokenStr.length}")
                }
            }
            c.isDigit() -> {
                var value = 0

                while (current?.isDigit() == true) {
                    // Builds the value digit by digit: '42' gives 4, then 4*10+2 = 42. Leading
                    // zeros drop, so '007' gives text '7', and values beyond Int range wrap
                    // around. There is no minus sign, so '-1' fails as an illegal character.
                    value = value * 10 + (current!! - '0')
                    advance(1)
                }

                token = LexerToken.Int().apply { setText("$value") }
                return token
            }
            c == '>' -> {
                if (peek() == '=') {
                    advance(2) // skip symbols: '>', =
                    token = LexerToken.GreaterOrEqual()
                } else {
                    advance(1) // skip symbol: '>'
                    token = LexerToken.Greater()
                }
            }
            c == '<' -> {
                if (peek() == '=') {
                    advance(2) // skip symbols: '<', '='
                    token = LexerToken.LessOrEqual()
                } else {
                    advance(1) // skip symbol: '<'
                    token = LexerToken.Less()
                }
            }
            // A lone '=', '!', '&' or '|' matches no branch and falls through to the
            // illegal-character error.
            c == '=' && peek() == '=' -> {
                advance(2) // skip symbols: '=', '='
                token = LexerToken.Equal()
            }
            c == '!' && peek() == '=' -> {
                advance(2) // skip symbols: '!', '='
                token = LexerToken.NotEqual()
            }
            c == '&' && peek() == '&' -> {
                advance(2) // skip symbols: '&', '&'
                token = LexerToken.And()
            }
            c == '|' && peek() == '|' -> {
                advance(2) // skip symbols: '|', '|'
                token = LexerToken.Or()
            }
            c == '(' -> {
                advance(1) // skip symbol: '('
                token = LexerToken.LParen()
            }
            c == ')' -> {
                advance(1) // skip symbol: ')'
                token = LexerToken.RParen()
            }
            c == '~' -> {
                advance(1) // skip symbol
                token = LexerToken.Match()
            }
            else -> {
                throw VariableFormatException("Illegal character $c at pos $pos")
            }
        }
        // Only the operator and parenthesis branches reach here; every literal branch returns or
        // throws on its own.
        return token
    }
}
