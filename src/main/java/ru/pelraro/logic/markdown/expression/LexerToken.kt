package ru.pelraro.logic.markdown.expression

/**
 * The tokens of a condition expression such as "${/folder/id} == 0 && ${/theme} ~ 'dark'".
 * Values carry their text; comparison and boolean operators carry the symbol they are written
 * with.
 */
internal sealed class LexerToken(val symbol: String = "") {
    private var value: String = ""

    val text: String
        get() = value

    fun setText(text: String) {
        value = text
    }

    class Eof : LexerToken()
    class LParen : LexerToken("(")
    class RParen : LexerToken(")")

    class Var : Variable()
    class Str : Variable()
    class Bool : Variable()
    class Int : Variable()

    class And : LexerToken("&&"), BooleanExp
    class Or : LexerToken("||"), BooleanExp

    class Equal : LexerToken("=="), ClauseExp
    class NotEqual : LexerToken("!="), ClauseExp
    class Greater : LexerToken(">"), ClauseExp
    class GreaterOrEqual : LexerToken(">="), ClauseExp
    class Less : LexerToken("<"), ClauseExp
    class LessOrEqual : LexerToken("<="), ClauseExp
    class Match : LexerToken("~"), ClauseExp
}

/** A token that stands for a value: a variable, a string, a boolean or a number. */
internal abstract class Variable : LexerToken()

/** An operator that joins two conditions. */
internal interface BooleanExp

/** An operator that compares two values. */
internal interface ClauseExp
