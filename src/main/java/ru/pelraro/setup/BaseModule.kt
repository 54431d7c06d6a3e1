/*
 * Implements BaseComponent by building one provider per service through createProvider, whose
 * lambda receives an argument that exposes the app. Most providers fetch an existing instance from
 * the Locator bound to that app. The account manager and the configuration repository come from
 * their own static factories instead, and the logger is constructed directly. Both analytics
 * providers go through the same MailAnalyticInitializer type and read different properties of it.
 */
package ru.pelraro.setup

import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

class BaseModule : BaseComponent {

    /**
     * Looked up by the CommonDataManager class but typed as DataManager, so users of this provider
     * see only the interface.
     */
    private val dataManager: AppProvider<DataManager> = createProvider {
        Locator.from(it.app).locate(CommonDataManager::class.java)
    }

    private val accountManager: AppProvider<AccountManagerWrapper> = createProvider {
        // Obtained through Authenticator's static accessor with the app, not through Locator.
        Authenticator.getAccountManagerWrapper(it.app)
    }

    /**
     * Built here rather than located; the same tag string names both the wrapper and the
     * underlying Log instance.
     */
    override val logger: AppProvider<Logger> = createProvider {
        LoggerImpl("MailApp", Log.getLog("MailApp"))
    }

    private val configRepo: AppProvider<ConfigurationRepository> = createProvider {
        ConfigurationRepository.from(it.app)
    }

    override val imageLoaderRepo: AppProvider<ImageLoaderRepository> = createProvider {
        Locator.from(it.app).locate<ImageLoaderRepository>(ImageLoaderRepository::class.java)
    }

    /**
     * Reads mailAnalytic from the located initializer; analyticsKt below reads mailAnalyticKt from
     * the same initializer type.
     */
    override val analytics: AppProvider<MailAnalytics> = createProvider {
        Locator.from(it.app).locate<MailAnalyticInitializer>(MailAnalyticInitializer::class.java).mailAnalytic
    }

    private val analyticsKt: AppProvider<MailAnalyticsKt> = createProvider {
        Locator.from(it.app).locate(MailAnalyticInitializer::class.java).mailAnalyticKt
    }

    private val workScheduler: AppProvider<WorkScheduler> = createProvider {
        Locator.from(it.app).locate(WorkScheduler::class.java)
    }

    override val navigator: AppProvider<Navigator> = createProvider {
        Locator.from(it.app).locate(Navigator::class.java)
    }

    private val requestArbiter: AppProvider<RequestArbiter> = createProvider {
        Locator.from(it.app).locate(RequestArbiter::class.java)
    }

    private val activityLifecycle: AppProvider<ActivityLifecycleHandler> = createProvider {
        Locator.from(it.app).locate(ActivityLifecycleHandler::class.java)
    }

    private val timeSpentTrackerStorage: AppProvider<TimeSpentTrackerStorage> = createProvider {
        Locator.from(it.app).locate(TimeSpentTrackerStorage::class.java)
    }


}
