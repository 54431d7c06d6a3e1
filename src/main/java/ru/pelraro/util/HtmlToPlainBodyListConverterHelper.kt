/*
 * Produces plain-text list item markers while HTML lists are converted from jsoup nodes. startList
 * resets the counters and picks the list type from "ol", "ul" and type="a". Each nextMarker call
 * then returns a newline-indented marker and advances the numeric or letter state for the next
 * item.
 */
package ru.pelraro.util

import org.jsoup.nodes.Node

internal class HtmlToPlainBodyListConverterHelper {
    companion object {
        private fun isLetterList(node: Node?): Boolean {
            return node?.attr("type") == "a"
        }

        private fun formatItem(label: String, divider: String): String {
            return "\n${"   "}$label${divider}${"  "}"
        }

        private fun nextLetterLabel(labels: MutableList<String>): String {
            // labels starts as [""], so lastIndex counts the labels made so far. The 27th call
            // sees lastIndex 26 and gives labels[1] + 'a' = "aa"; the 28th gives "ab".
            val char = ('a' + labels.lastIndex.rem(26))
            val str = char.toString()
            val result = if (labels.lastIndex > 25) {
                labels[labels.lastIndex.div(26)] + char
            } else {
                str
            }
            labels.add(result)
            return result
        }
    }

    private var listType: ListType = ListType.UNORDERED_LIST
    private var itemIndex: Int = 1
    private var letterLabels: MutableList<String> = mutableListOf("")

    fun isListNode(node: Node?): Boolean {
        return node?.nodeName() == "ol" || node?.nodeName() == "ul"
    }

    fun nextMarker(): String {
        return when (listType) {
            ListType.ORDERED_NUMERIC_LIST -> {
                // Numbers start at 1 after each startList, so markers read "\n   1.  ", "\n   2.
                // " and so on.
                formatItem(itemIndex.toString(), ".").also {
                    itemIndex += 1
                }
            }

            ListType.ORDERED_LOWERCASE_LETTERS_LIST -> {
                formatItem(nextLetterLabel(letterLabels), ".")
            }

            ListType.UNORDERED_LIST -> formatItem("•", "")
        }
    }

    fun startList(node: Node?) {
        itemIndex = 1
        letterLabels = mutableListOf("")
        // Any other node name keeps the previous list type but still resets both counters.
        when (node?.nodeName()) {
            "ol" -> {
                listType = if (isLetterList(node)) ListType.ORDERED_LOWERCASE_LETTERS_LIST else ListType.ORDERED_NUMERIC_LIST
            }

            "ul" -> {
                listType = ListType.UNORDERED_LIST
            }
        }
    }

    enum class ListType {
        ORDERED_NUMERIC_LIST,
        ORDERED_LOWERCASE_LETTERS_LIST,
        UNORDERED_LIST
    }
}
