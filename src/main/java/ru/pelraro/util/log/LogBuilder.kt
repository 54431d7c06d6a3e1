/*
 * Builds a JSON-like log line: an optional prefix and a space, then quoted keys with values joined
 * by commas inside braces, with nested objects opened by addObject. openedBrackets counts open
 * objects, including the outer one, and build closes them all. Keys and string values are quoted
 * with inner double quotes escaped, while numbers, booleans and null are appended as their text.
 */
package ru.pelraro.util.log

class LogBuilder @JvmOverloads constructor(prefix: String? = null) {

    private val res = StringBuilder()
    /**
     * Starts at 1 for the outer brace appended in init.
     */
    private var openedBrackets: Int = 1

    init {
        if (prefix != null) {
            res.append(prefix)
                    .append(" ")
        }
        res.append(OPENING_BRACKET)
    }

    @JvmOverloads
    fun addBool(key: String, value: Boolean?, newLine: Boolean = false): LogBuilder =
            addKeyValuePair(key, value, newLine = newLine)

    @JvmOverloads
    fun addInteger(key: String, value: Int?, newLine: Boolean = false): LogBuilder =
            addKeyValuePair(key, value, newLine = newLine)

    @JvmOverloads
    fun addLong(key: String, value: Long?, newLine: Boolean = false): LogBuilder =
            addKeyValuePair(key, value, newLine = newLine)

    /**
     * Writes "key":{ with no comma after it, so the first nested pair follows the brace directly.
     */
    fun addObject(key: String): LogBuilder {
        openedBrackets++
        return addKeyValuePair(key, OPENING_BRACKET, false, false)
    }

    @JvmOverloads
    fun addString(key: String, value: String?, newLine: Boolean = false): LogBuilder {
        // A null string is written as an empty quoted value "".
        val processedValue = surroundWithEscapeCharacters(value.orEmpty())
        return addKeyValuePair(key, processedValue, newLine = newLine)
    }

    fun build(): String {
        // A string that is already closed is returned as it is, so calling build or toString again
        // adds nothing.
        if (res.endsWith(CLOSING_BRACKET)) return res.toString()
        // The range is fixed before the loop, so it runs once per open object even though
        // endObject lowers the count: after LogBuilder("P").addObject("a").addInteger("x", 1) the
        // count is 2, the first call closes a with "},", the second only trims that comma, and the
        // result is P {"a":{"x":1}}.
        for (i in 1..openedBrackets) {
            endObject()
        }
        res.append(CLOSING_BRACKET)
        return res.toString()
    }

    private fun addKeyValuePair(
            key: String,
            value: Any?,
            separate: Boolean = true,
            newLine: Boolean = false
    ): LogBuilder {
        res.append(surroundWithEscapeCharacters(key)).append(KEY_VALUE_SEPARATOR).append(value)
        if (separate) {
            res.append(PAIRS_SEPARATOR)
        }
        if (newLine) {
            res.append(NEW_LINE)
        }
        return this
    }

    fun endObject(): LogBuilder {
        when {
            // Drops a trailing comma, or a comma plus newline, so closing braces never follow a
            // separator.
            res.endsWith(PAIRS_SEPARATOR) -> res.setLength(res.length - 1)
            res.endsWith(NEW_LINE_PAIRS_SEPARATOR) -> res.setLength(res.length - 2)
        }
        // The outer object is left for build to close.
        if (openedBrackets == 1) {
            return this
        }
        --openedBrackets
        res.append(CLOSING_BRACKET)
                .append(PAIRS_SEPARATOR)
        return this
    }

    /**
     * toString closes all open objects through build.
     */
    override fun toString(): String = build()

    private fun surroundWithEscapeCharacters(value: String?) =
            StringBuilder().append('"')
                    .append(value?.replace("\"", "\\\""))
                    .append('"')
                    .toString()

    companion object {
        private const val CLOSING_BRACKET = '}'
        private const val KEY_VALUE_SEPARATOR = ':'
        private const val NEW_LINE = '\n'
        private const val NEW_LINE_PAIRS_SEPARATOR = ",\n"
        private const val PAIRS_SEPARATOR = ','
        private const val OPENING_BRACKET = '{'

    }

}
