/*
 * Connects the personal-data settings screen to its presenter: toggles go in with the chosen value
 * first, and the View gets loading, profile list, error and URL callbacks.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import ru.pelraro.data.entities.MailboxProfile

interface PersonalDataProcessingPresenter {

    fun syncPersonalDataProfile(shouldProcess: Boolean, profile: MailboxProfile)
    fun requestSendReceiveNewsLetters(agree: Boolean, profile: MailboxProfile)

    fun openPrivacyPolicy()

    interface View {
        fun showLoading()
        fun hideLoading()
        fun showProfiles(profiles: List<PersonalDataProcessingInfo>)
        fun showError()
        fun openUrl(url: String)
    }
}
