/*
 * Builds the PresenterFactory for an activity. It gathers shared singletons, repositories and
 * helpers, mostly from the application context, and passes them with the given InteractorFactory
 * into PresenterFactoryImpl. Only the scanner navigator, the string resolver, the connection state
 * provider and the factory itself receive the activity directly.
 */
package ru.pelraro.presenter

import androidx.fragment.app.FragmentActivity

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory

import kotlin.jvm.JvmStatic

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.calendar.api.tools.CalendarFeature
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.dynamicfeature.scanner.ScannerNavigatorImpl
import ru.pelraro.interactor.FeatureSupportProviderImpl
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.ui.attachmentsgallery.ConnectionStateProvider
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProviderImpl
import ru.pelraro.util.StringResolverImpl
import ru.pelraro.utils.Locator

object PresenterFactoryCreator {

    @JvmStatic
    fun createPresenterFactory(activity: FragmentActivity, interactorFactory: InteractorFactory): PresenterFactory {
        // Dependencies built from this application context do not receive the activity itself.
        val context = activity.applicationContext
        val commonDataManager = CommonDataManager.getInstance(context)
        val analyticsAgent = MailAppDependencies.analytics(context)
        val configurationRepository = ConfigurationRepository.from(context)
        val dynamicFeatureRepository = DynamicFeatureRepository.from(context)
        // A Play Core SplitInstallManager, handed to ScannerNavigatorImpl together with the
        // scanner provider.
        val dynamicFeatureProvider = SplitInstallManagerFactory.create(commonDataManager.applicationContext)
        val featureSupportProvider = FeatureSupportProviderImpl(commonDataManager, context)
        // Looks up the calendar feature by class through Portal's feature provider.
        val calendarFeature = Portal.featureProvider.getFeature(CalendarFeature::class.java)

        val scannerFeatureProvider = dynamicFeatureRepository.getScannerProvider()
        val scannerNavigator = ScannerNavigatorImpl(activity, dynamicFeatureProvider, scannerFeatureProvider)

        val bonusManager = BonusManager.getInstance(context)
        val portalManager = Locator.from(context).locate(PortalManager::class.java)
        val portalRouter = Portal.router
        val resolver = StringResolverImpl(activity)
        val folderNameProvider = MailboxFolderNameProviderImpl(context)
        val connectionStateProvider = ConnectionStateProvider.create(activity)

        // The arguments are positional, so their order must match the parameters of
        // PresenterFactoryImpl's constructor.
        return PresenterFactoryImpl(
            activity, interactorFactory, analyticsAgent, commonDataManager, configurationRepository, dynamicFeatureRepository,
            scannerNavigator, bonusManager, portalManager, featureSupportProvider, calendarFeature, portalRouter,
            resolver, folderNameProvider, connectionStateProvider,
        )
    }
}
