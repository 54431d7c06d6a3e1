package ru.pelraro.logic.markdown

import java.io.Serializable

/**
 * One test of a markdown condition: the variable path, how it is compared, and the literal it is
 * compared with.
 */
data class Condition(val variable: String, val clause: Clause, val value: String) : Serializable {

    enum class Clause(val symbol: String) {
        EQUAL("=="),
        NOT_EQUAL("!="),
        GREATER(">"),
        GREATER_OR_EQUAL(">="),
        LESS("<"),
        LESS_OR_EQUAL("<="),
        LIKE("~")
    }

    companion object {
        /**
         * The clause written with the symbol the expression lexer reads ("==", "!=", ">", ">=",
         * "<", "<=", "~").
         */
        @JvmStatic
        fun mapClause(symbol: String): Clause =
            Clause.values().firstOrNull { it.symbol == symbol }
                ?: throw IllegalArgumentException("Unknown clause $symbol")
    }
}
