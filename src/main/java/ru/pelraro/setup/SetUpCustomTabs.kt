/*
 * Configures the shared CustomTabConfiguration object with an open-mode provider, a pending
 * factory, an error processor and an action listener. It then adds a listener so the pending
 * factory can be rebuilt from the loaded configuration.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.chrometabs.AnalyticsCustomTabActionListener
import ru.pelraro.logic.chrometabs.CustomTabErrorProcessorImpl
import ru.pelraro.logic.chrometabs.CustomTabPendingFactory
import ru.pelraro.logic.chrometabs.SettingsCustomTabOpenModeProvider
import ru.pelraro.webcomponent.chrometabs.CustomTabConfiguration

/**
 * Init Custom Tabs
 */
class SetUpCustomTabs : SetUp {

    override fun setUp(app: MailApplication) {
        val config = CustomTabConfiguration
        config.setOpenModeProvider(SettingsCustomTabOpenModeProvider(app))
        configurePendingFactory(app)
        config.setErrorProcessor(CustomTabErrorProcessorImpl())
        config.setActionListener(AnalyticsCustomTabActionListener(app))

        // The pending factory is rebuilt once the actual configuration loads, because it captures
        // the notification router flag by value.
        InitConfigurationRepoManager.getInstance(app).addListener(CustomTabsConfigListener(this, app))
    }

    private fun configurePendingFactory(context: Context) {
        // Reads whatever configuration the repository holds at call time. During setUp that may be
        // the configuration from before loading.
        val isNotificationRouterEnabled = ConfigurationRepository.from(context).configuration.isNotificationRouterEnabled
        CustomTabConfiguration.setPendingFactory(CustomTabPendingFactory(context, isNotificationRouterEnabled))
    }

    companion object {
        /**
         * Only the pending factory is replaced here. The open-mode provider, error processor and
         * action listener set in setUp stay as they were.
         */
        @JvmStatic
        fun launchCustomTabsInitOnConfigLoaded(customTabs: SetUpCustomTabs, app: MailApplication) {
            customTabs.configurePendingFactory(app)
        }
    }

}
