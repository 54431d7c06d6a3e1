package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.logic.cmd.CalcImageAttachSizes
import ru.pelraro.ui.RequestCode

/**
 * What the new-mail screen needs to offer scaling its image attachments: their sizes per scale
 * and the request the choice resumes.
 */
data class ScaleDialogData(val scalesData: CalcImageAttachSizes.AttachScalesData, val requestCode: RequestCode)
