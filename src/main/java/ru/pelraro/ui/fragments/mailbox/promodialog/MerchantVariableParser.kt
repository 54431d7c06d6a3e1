/*
 * Supplies the single condition variable "merchantId" as a StringVariable holding the screen's
 * merchant id. Any other name, or a null merchant id, yields null.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import ru.pelraro.logic.markdown.parser.VariableParser
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

class MerchantVariableParser(private val mailView: DialogPromoManager.MailView) : VariableParser {

    override fun parse(uri: String?): Variable? {
        if (uri == "merchantId") {
            mailView.merchantId?.let {
                return StringVariable(it)
            }
        }
        return null
    }
}
