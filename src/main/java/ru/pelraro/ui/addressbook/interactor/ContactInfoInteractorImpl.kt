package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.model.ContactInfo

/**
 * The contact card's interactor for one person. The obtainer keys it by class only, so a kept
 * instance stays with the contact it was first built for.
 */
class ContactInfoInteractorImpl(
    private val dataManager: DataManager,
    private val contactDataManager: ContactDataManager,
    private val featureSupportProvider: FeatureSupportProvider,
    private val lastSeenManager: LastSeenManager,
    private val accountManager: AccountManagerWrapper,
    private val executor: CoroutineExecutor,
    private val configuration: Configuration,
    override val contactInfo: ContactInfo
) : Interactor(), ContactInfoInteractor {

    override fun onCreate() {
        executor.setScope(scope)
    }

    override fun getAccountName(): String? = dataManager.mailboxContext?.profile?.login

    override fun isCallsEnabled(): Boolean = configuration.callsConfig.isEnabled

    override fun getString(res: Int): String = dataManager.applicationContext.getString(res)
}
