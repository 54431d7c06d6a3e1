/*
 * Builds each mailbox's personal-data and newsletter consent state and applies the user's changes
 * to them through a coroutine executor. On creation the executor is bound to this interactor's
 * scope, READY is posted and the profile list is computed and published on profilesChannel. Each
 * change request posts LOADING, calls the personal data processing manager and posts READY or
 * ERROR from its boolean result. It then republishes the whole list, so subscribers get the event
 * before the refreshed profiles.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

class PersonalDataProcessingInteractorImpl(
    private val dataManager: DataManager,
    private val agreementManager: LicenseAgreementManager,
    private val executor: CoroutineExecutor,
    private val analytics: MailAppAnalytics,
    logger: Logger = EmptyLogger()
) : Interactor(), PersonalDataProcessingInteractor {

    /**
     * Child logger tagged with this class name, so the debug lines below can be filtered by it.
     */
    private val logger = logger.createLogger("PersonalDataProcessingInteractorImpl")
    override val profilesChannel: DataChannel<List<PersonalDataProcessingInfo>> = createChannel()
    override val eventChannel: DataChannel<PersonalDataProcessingInteractor.Event> = createChannel()

    override fun onCreate() {
        super.onCreate()
        // Must run before any request, because both change methods schedule their work through
        // this executor.
        this.executor.setScope(this.scope)
        // READY goes out before the first list is posted, so a presenter that redraws on READY may
        // still see no cached list and show an empty one until the next line publishes it.
        eventChannel.post(PersonalDataProcessingInteractor.Event.READY)
        publishProfilesInfo()
    }

    /**
     * Read from the data manager on every access rather than cached, so analytics sees the current
     * domain set.
     */
    private val domains: Set<String>
        private get() = this.dataManager.domains

    private fun publishProfilesInfo() {
        profilesChannel.post(dataManager.allMailboxProfiles.map {
            // All must hold: the account has not denied the processing (its kept choice), the
            // agreement still needs acceptance and the account has the feature enabled.
            val canSendPersonalData = !it.isDenyPersonalDataProcessing && agreementManager.needsAcceptance() && dataManager.isFeatureEnabledForAccount(
                it.getLogin(),
                MailFeature.httpOnlyIota
            )
            // Read once per profile. A null date means no agreement was ever accepted, which alone
            // turns newsletters off for every account.
            val agreementDate = agreementManager.acceptedDate
            val canReceiveNewsLetters =
                agreementDate != null && dataManager.isFeatureEnabledForAccount(
                    it.getLogin(),
                    MailFeature.httpOnlyKappa
                )
            // Computed separately from the two consent flags, so an unknown login still gets an
            // entry in the list.
            val isRegisteredMailAccount = dataManager.isLoginKnown(it.getLogin())
            logger.debug(
                "Agreement date : $agreementDate. Can send personal data : $canSendPersonalData. Can send receive newsletters : $canReceiveNewsLetters"
            )
            PersonalDataProcessingInfo(it, canSendPersonalData, canReceiveNewsLetters, isRegisteredMailAccount)
        })
    }

    override fun syncPersonalDataProfile(profile: MailboxProfile, shouldProcess: Boolean) {
        // Both error handlers come from the executor and are passed straight to the manager, which
        // reports failures through them and returns false.
        executor.execute { handler: AccessErrorExceptionHandler, handler2: AccessNetworkErrorHandler ->
            eventChannel.post(PersonalDataProcessingInteractor.Event.LOADING)
            val successfullyApplied = dataManager.personalDataProcessingManager.syncPersonalDataProcessing(
                profile, shouldProcess, handler, handler2
            )
            if (successfullyApplied) {
                eventChannel.post(PersonalDataProcessingInteractor.Event.READY)
            }
            else {
                eventChannel.post(PersonalDataProcessingInteractor.Event.ERROR)
            }
            // Runs after success and after failure, so on ERROR the list again shows the stored
            // state instead of the toggled one.
            publishProfilesInfo()
        }
        // Runs right after scheduling and outside the executor block, so the requested value is
        // reported whatever the sync's result.
        val evaluator = UsedDomainsEvaluator(domains)
        val email = evaluator.evaluate(profile)
        // The event is sent only when the evaluator does not abort after evaluating this profile.
        if (!evaluator.abort()) {
            analytics.userOptOutAction(email, if (shouldProcess) "on" else "off")
        }
    }

    override fun requestSendReceiveNewsLetters(profile: MailboxProfile, agree: Boolean) {
        executor.execute { handler: AccessErrorExceptionHandler, handler2: AccessNetworkErrorHandler ->
            eventChannel.post(PersonalDataProcessingInteractor.Event.LOADING)
            val successFullyApplied = dataManager.personalDataProcessingManager.requestNewsLetters(
                profile, agree, handler, handler2
            )
            if (successFullyApplied) {
                // Account visibility follows the newsletter choice, and it changes only after the
                // server request succeeds.
                dataManager.setAccountVisible(profile.login, agree)
                analytics.licenseAgreementSettingsAction(if (agree) "on" else "off")
                eventChannel.post(PersonalDataProcessingInteractor.Event.READY)
            }
            else {
                eventChannel.post(PersonalDataProcessingInteractor.Event.ERROR)
            }
            publishProfilesInfo()
        }
    }
}
