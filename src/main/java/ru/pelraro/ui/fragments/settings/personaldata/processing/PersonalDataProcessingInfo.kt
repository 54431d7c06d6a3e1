package ru.pelraro.ui.fragments.settings.personaldata.processing

import ru.pelraro.data.entities.MailboxProfile

/**
 * What one account allows: the processing of its personal data and the newsletters, and whether
 * the account is one of the app's own mail accounts.
 */
data class PersonalDataProcessingInfo(
    val profile: MailboxProfile,
    val canSendPersonalData: Boolean,
    val canReceiveNewsLetters: Boolean,
    val isRegisteredMailAccount: Boolean
)
