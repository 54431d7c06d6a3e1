package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.CategoryChangeBehavior.ViewType
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.DTOConfiguration

class DTOCategoryChangeMapper : DTOMapper<DTOConfiguration.Config.ChangeCategoryConfig, Configuration.CategoryChangeBehavior> {

    /**
     * The views where an existing category may be changed, the views where a letter without one
     * may be given one, and the order of the categories offered.
     */
    override fun map(from: DTOConfiguration.Config.ChangeCategoryConfig): Configuration.CategoryChangeBehavior =
        Configuration.CategoryChangeBehavior(
            from.isAllowFilterCreation,
            from.allowChangeExistingCategoryIn.map { ViewType.valueOf(it.uppercase()) },
            from.allowAssignCategoryIn.map { ViewType.valueOf(it.uppercase()) },
            from.transactionCategoriesOrder.map { MailItemTransactionCategory.from(it) }
        )
}
