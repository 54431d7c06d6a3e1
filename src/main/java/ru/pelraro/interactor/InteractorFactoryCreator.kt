/*
 * Assembles an InteractorFactory for an activity by gathering every dependency that
 * InteractorFactoryImpl needs and passing them all to its constructor in one call. Its
 * dependencies come from four kinds of sources: Locator lookups, from and getInstance accessors on
 * the application context, objects built fresh with constructors, and values injected from the
 * app's BaseComponent. Everything is resolved eagerly on each call to create, before the factory
 * exists. createFromActivity is a shortcut for BaseMailActivity that takes the auth executor from
 * the activity itself.
 */
package ru.pelraro.interactor

import android.app.Application

import androidx.fragment.app.FragmentActivity

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory

import kotlin.jvm.JvmStatic

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.logic.profile.AvatarApiImpl
import ru.pelraro.logic.profile.AvatarStorageImpl
import ru.pelraro.logic.profile.UserProfileApiImpl
import ru.pelraro.logic.profile.UserProfileManagerImpl
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.march.pechkin.injectFromAppComponent
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.portal.PortalManager
import ru.pelraro.setup.BaseComponent
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProviderImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.utils.Locator

object InteractorFactoryCreator {

    /**
     * JvmStatic lets Java callers write InteractorFactoryCreator.create without going through
     * INSTANCE. Each call constructs new instances of the classes built here with constructors,
     * such as the smart sort storage and manager and the user profile manager.
     */
    @JvmStatic
    fun create(
        activity: FragmentActivity,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor,
        authOperationExecutor: AuthOperationExecutor
    ): InteractorFactory {
        // Every lookup below is keyed on the application context, so none of the dependencies is
        // handed the activity itself as its context.
        val applicationContext = activity.applicationContext
        val locator = Locator.from(applicationContext)
        val dataManager = CommonDataManager.getInstance(applicationContext)
        val analyticsManager = MailAppDependencies.analytics(applicationContext)
        val configuration = ConfigurationRepository.from(applicationContext).getConfiguration()
        val paymentCenterManager = PaymentCenterManager.getInstance(applicationContext)
        val dynamicFeatureRepository = DynamicFeatureRepository.from(applicationContext)
        // The split install manager is created from the data manager's application context rather
        // than the local applicationContext value.
        val splitInstallManager = SplitInstallManagerFactory.create(dataManager.applicationContext)
        // This cast is a precondition, because the application must be a MailApplication or the
        // call throws ClassCastException; the cast on the next lines to Application relies on the
        // same fact.
        val accountManagerWrapper = (applicationContext as MailApplication).accountManagerWrapper
        val featureSupportProvider = FeatureSupportProviderImpl(dataManager, applicationContext)
        // The permission interactor uses the same interactorObtainer that is later passed straight
        // to InteractorFactoryImpl.
        val permissionInteractor = PermissionInteractorFactory(
            applicationContext as Application,
            interactorObtainer
        ).createInteractor()
        // Locator.from is called again here instead of reusing locator, but it uses the same
        // application context.
        val portalManager = Locator.from(applicationContext).locate(PortalManager::class.java)
        val lastSeenManager = Locator.from(applicationContext).locate(LastSeenManager::class.java)
        val smartSortLocalStorage = SmartSortLocalStorageImpl(applicationContext)
        // The smartSortLocalStorage instance goes both into this manager and directly into
        // InteractorFactoryImpl, so the two share one storage object.
        val smartSortManager = SmartSortManagerImpl(
            applicationContext,
            FolderMatcherImpl(applicationContext),
            configuration,
            smartSortLocalStorage
        )
        val deeplinkInteractor = locator.locate(DeeplinkInteractor::class.java)
        val requestArbiter = locator.locate(RequestArbiter::class.java)
        // The avatar API and the profile API both use dataManager.mailboxContext and the
        // authOperationExecutor passed in. The avatar storage uses requestArbiter, which is why
        // that lookup has to come first.
        val userProfileManager = UserProfileManagerImpl(
            AvatarApiImpl(
                applicationContext,
                dataManager.mailboxContext,
                authOperationExecutor
            ),
            AvatarStorageImpl(
                applicationContext,
                requestArbiter,
                locator.locate(ImageLoaderRepository::class.java)
            ),
            UserProfileApiImpl(applicationContext, dataManager.mailboxContext, authOperationExecutor)
        )
        val licenseAgreementManager = locator.locate(LicenseAgreementManager::class.java)
        val folderNameProvider = MailboxFolderNameProviderImpl(applicationContext)
        // The logger and the image loader repository come from the app's BaseComponent.
        val logger = injectFromAppComponent(
            activity.application,
            BaseComponent::class,
            BaseComponent::logger
        )
        val imageLoaderRepo = injectFromAppComponent(
            activity.application,
            BaseComponent::class,
            BaseComponent::imageLoaderRepo
        )
        val notificationHandler = NotificationHandler.from(applicationContext)
        // This list creator receives the same interactorAccessor and configuration that the
        // factory gets, plus the notification handler created just above.
        val iteractorFactory = ItemsListInteractorCreator(
            applicationContext,
            dataManager,
            configuration,
            interactorAccessor,
            notificationHandler
        )
        val universalLinkManager = locator.locate(UniversalLinkManager::class.java)
        // A new UnpaidBillsStorage is built on every call and wrapped together with the
        // configuration.
        val unpaidBillsInfoProvider =
            UnpaidBillsInfoProvider(UnpaidBillsStorage(applicationContext), configuration)
        val contentResolver = activity.applicationContext.contentResolver
        val myTargetAdsManager = MyTargetAdsManagerImpl.getInstance(applicationContext)
        val geolocationRepository = DirectoryRepository.from(applicationContext)

        // The arguments are positional, so they must follow InteractorFactoryImpl's constructor
        // order. Where neighbouring parameters have the same type, a reorder would compile and
        // quietly bind the wrong values. The imageLoaderRepo passed here comes from BaseComponent,
        // while AvatarStorageImpl got its repository through the Locator.
        return InteractorFactoryImpl(
            interactorObtainer,
            interactorAccessor,
            dataManager,
            configuration,
            featureSupportProvider,
            analyticsManager,
            unpaidBillsInfoProvider,
            dynamicFeatureRepository,
            splitInstallManager,
            paymentCenterManager,
            contentResolver,
            accountManagerWrapper,
            myTargetAdsManager,
            geolocationRepository,
            permissionInteractor,
            portalManager,
            lastSeenManager,
            smartSortLocalStorage,
            smartSortManager,
            deeplinkInteractor,
            userProfileManager,
            licenseAgreementManager,
            folderNameProvider,
            logger,
            imageLoaderRepo,
            iteractorFactory,
            universalLinkManager
        )
    }

    @JvmStatic
    fun createFromActivity(
        activity: BaseMailActivity,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor
    ): InteractorFactory {
        // This delegates to create and supplies the activity's own authOperationExecutor, which
        // the user profile API objects then use.
        return create(activity, interactorObtainer, interactorAccessor, activity.authOperationExecutor)
    }

}
