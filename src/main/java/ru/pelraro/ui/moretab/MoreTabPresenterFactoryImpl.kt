/*
 * Wires a MoreTabPresenterImpl and its dependencies for one view. Most of them are built from the
 * application context. Only the navigator gets the activity, because it starts activities from it.
 * Each call builds fresh instances, and the fragment calls this in onAttach, so each attach gets a
 * new presenter.
 */
package ru.pelraro.ui.moretab

import android.app.Activity
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.FeatureSupportProviderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.utils.analytics.SessionTracker

class MoreTabPresenterFactoryImpl(private val activity: Activity) : MoreTabPresenterFactory {

    override fun create(view: MoreTabPresenter.View): MoreTabPresenter {
        val appContext = activity.applicationContext
        val dataManager = CommonDataManager.getInstance(appContext)
        val mailAppAnalytics = MailAppDependencies.analytics(appContext)
        val configuration = ConfigurationRepository.from(appContext)
                .configuration
        val featureProvider = FeatureSupportProviderImpl(dataManager, appContext)

        val unpaidBillsStorage = UnpaidBillsStorage(appContext)
        // The unpaid bills provider is built from its storage and the current configuration.
        val unpaidBillsInfoProvider =
                UnpaidBillsInfoProvider(unpaidBillsStorage, configuration)
        val unpaidBillsFormatter = UnpaidBillsFormatter(appContext)

        val sessionTracker = SessionTracker.getInstance(appContext)

        // Same application context as appContext above, so the factory holds no activity
        // reference.
        val listItemsFactory = MoreTabListItemsFactoryImpl(activity.applicationContext)
        val navigator = MoreTabNavigatorImpl(activity)

        // Arguments are positional, so their order must match MoreTabPresenterImpl's constructor.
        return MoreTabPresenterImpl(
                dataManager,
                listItemsFactory,
                featureProvider,
                mailAppAnalytics,
                navigator,
                unpaidBillsInfoProvider,
                unpaidBillsFormatter,
                sessionTracker,
                view
        )
    }

}
