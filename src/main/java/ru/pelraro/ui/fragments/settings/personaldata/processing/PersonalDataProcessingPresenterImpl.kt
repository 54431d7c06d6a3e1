/*
 * Relays the screen's toggles to the interactor and turns the interactor's two channels into view
 * calls. Both subscriptions are made in init, so they are active as soon as the presenter is
 * built. LOADING shows progress. READY and ERROR hide it and redraw from the last published list,
 * and ERROR also shows the error.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.utils.StringResolver

class PersonalDataProcessingPresenterImpl(
    private val view: PersonalDataProcessingPresenter.View,
    private val interactor: PersonalDataProcessingInteractor,
    private val configuration: Configuration,
    private val stringResolver: StringResolver,
) : PersonalDataProcessingPresenter {

    init {
        interactor.profilesChannel.observe { view.showProfiles(it) }
        interactor.eventChannel.observe { event ->
            when (event) {
                PersonalDataProcessingInteractor.Event.LOADING -> view.showLoading()
                PersonalDataProcessingInteractor.Event.ERROR -> {
                    view.hideLoading()
                    view.showError()
                    // Redraws from the cached list so a failed toggle shows its stored state
                    // again. It falls back to an empty list if nothing has been published yet.
                    view.showProfiles(interactor.profilesChannel.value ?: emptyList())
                }

                PersonalDataProcessingInteractor.Event.READY -> {
                    view.hideLoading()
                    view.showProfiles(interactor.profilesChannel.value ?: emptyList())
                }
            }
        }
    }

    override fun requestSendReceiveNewsLetters(agree: Boolean, profile: MailboxProfile) {
        // The view-facing API takes the flag first, while the interactor takes the profile first.
        interactor.requestSendReceiveNewsLetters(profile, agree)
    }

    override fun syncPersonalDataProfile(shouldProcess: Boolean, profile: MailboxProfile) {
        interactor.syncPersonalDataProfile(profile, shouldProcess)
    }

    override fun openPrivacyPolicy() {
        val configUrl = configuration.licenseAgreementConfig.privacyPolicyUrl
        // An empty or whitespace-only configured URL falls back to the bundled string resource.
        // Any other value is opened as it is.
        val url = when {
            configUrl.isBlank() -> stringResolver.getString(R.string.privacy_policy_link)
            else -> configUrl
        }
        view.openUrl(url)
    }
}
