package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.addressbook.base.LastSeenManager

/**
 * The address book screen's interactor, built by the interactor factory with what the screen's
 * contacts and last-seen lines are read from. Its executor runs in this interactor's scope.
 */
class AddressBookInteractorImpl(
    private val dataManager: DataManager,
    private val lastSeenManager: LastSeenManager,
    private val executor: CoroutineExecutor,
    private val contactDataManager: ContactDataManager,
    private val configuration: Configuration,
    private val featureSupportProvider: FeatureSupportProvider
) : Interactor(), AddressBookInteractor {

    override fun onCreate() {
        executor.setScope(scope)
    }
}
