package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.parser.VariableParser
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.Locator

/**
 * Lets a custom plate show only while every markdown variable its texts name ("${/path}", as the
 * markdown conditions write them) is one the app knows: a text that names an unknown value is not
 * shown. A plate without custom info or without variables passes.
 */
class TextMarkdownRule(private val customInfo: CustomPlateInfo?) : ShowRule {

    override fun shouldShow(context: Context): Boolean {
        val info = customInfo ?: return true
        val variableParser = Locator.from(context).locate(VariableParser::class.java)
        return texts(info).all { text ->
            VARIABLE.findAll(text).all { variableParser.parse(it.groupValues[1]) != null }
        }
    }

    override fun onEvent(event: EventsAcceptor.Event) {
    }

    private fun texts(info: CustomPlateInfo): List<String> =
        listOfNotNull(
            info.header?.text, info.header?.formattedText,
            info.text?.text, info.text?.formattedText,
            info.textAccent?.text, info.textAccent?.formattedText,
            info.primaryButton?.title, info.secondaryButton?.title
        )

    override fun toString(): String = "TextMarkdownRule"

    private companion object {
        val VARIABLE = Regex("""\$\{([^}]*)}""")
    }
}
