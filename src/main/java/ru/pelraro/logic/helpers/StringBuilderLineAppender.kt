/*
 * Function object that appends each line plus a newline to a StringBuilder.
 */
package ru.pelraro.logic.helpers

private class StringBuilderLineAppender(private val stringBuilder: StringBuilder) : (String) -> Unit {

    override fun invoke(line: String) {
        stringBuilder.append(line).append("\n")
    }
}
