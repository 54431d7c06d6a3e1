/*
 * Translates a mails-list plate type into the snippet's extra-container status, one to one:
 * ordinary, short-snippet and no plate. The when expression must be exhaustive, so a new plate
 * type fails to compile until it is mapped here.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate

object ExtraContainerStatusMapper {
    @JvmStatic
    fun mapPlateType(plateType: MailsListPlate.PlateType): MailViewType.ExtraContainerStatus {
        return when (plateType) {
            MailsListPlate.PlateType.ORDINARY -> MailViewType.ExtraContainerStatus.ORDINARY_PLATE
            MailsListPlate.PlateType.REQUIRED_SHORT_SNIPPET -> MailViewType.ExtraContainerStatus.PLATE_WITH_SHORT_SNIPPET
            MailsListPlate.PlateType.NO_PLATE -> MailViewType.ExtraContainerStatus.NO_PLATE
        }
    }
}
