package ru.pelraro.config.dto

import ru.pelraro.logic.content.MailItemTransactionCategory

class DTOCategoriesMapper : DTOMapper<List<String>, List<MailItemTransactionCategory>> {

    /** Categories are sent by name; MailItemTransactionCategory.from matches them case-insensitively. */
    override fun map(from: List<String>): List<MailItemTransactionCategory> =
        from.map { MailItemTransactionCategory.from(it) }
}
