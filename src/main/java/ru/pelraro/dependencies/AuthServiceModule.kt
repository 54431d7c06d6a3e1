/*
 * Wires the authentication chain: the command auth manager, the no-auth handling, manual re-auth
 * through an activity dialog, and the executor that sends auth operations through the request
 * arbiter. Resolving AuthOperationExecutor pulls in NoAuthHandler, which pulls in
 * ManualAuthResolver. Building ManualAuthResolver registers an activity-created listener, so that
 * registration happens as a side effect the first time the chain is resolved. CommandAuthManager,
 * Analytics and RequestArbiter are shared singletons across these providers.
 */
package ru.pelraro.dependencies

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.processors.auth.AuthApiResultProcessorImpl
import ru.pelraro.logic.processors.auth.AuthDialogImpl
import ru.pelraro.logic.processors.auth.ManualAuthResolver
import ru.pelraro.logic.processors.auth.ManualAuthResolverImpl
import ru.pelraro.logic.processors.auth.NoAuthHandler
import ru.pelraro.logic.processors.auth.NoAuthHandlerImpl
import ru.pelraro.logic.processors.auth.SerialNoAuthHandler
import ru.pelraro.logic.processors.auth.TokenRefresher
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.logic.profile.AuthOperationExecutorImpl
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager
import ru.pelraro.utils.Locator
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

@Module
@InstallIn(SingletonComponent::class)
class AuthServiceModule {

    /**
     * The result processor is built inline, so callers only reach it through the executor, which
     * pairs it with the arbiter.
     */
    @Provides
    @Singleton
    fun provideAuthOperationExecutor(
        authManager: CommandAuthManager,
        serverAnalytics: Analytics,
        noAuthHandler: NoAuthHandler,
        requestArbiter: RequestArbiter
    ): AuthOperationExecutor {
        val authResultProcessor = AuthApiResultProcessorImpl(authManager, serverAnalytics, true, noAuthHandler)
        return AuthOperationExecutorImpl(authResultProcessor, requestArbiter)
    }

    /**
     * This is one instance shared by the executor's result processor and the no-auth handler.
     */
    @Provides
    @Singleton
    fun provideCommandAuthManager(
        @ApplicationContext context: Context
    ): CommandAuthManager = CommandAuthManager(
        context,
        AccountManagerSettingsImpl(),
        ""
    )

    @Provides
    @Singleton
    fun provideManualAuthResolver(
        accountManagerWrapper: AccountManagerWrapper,
        activityLifecycleHandler: ActivityLifecycleHandler
    ): ManualAuthResolver {
        val authDialog = AuthDialogImpl(accountManagerWrapper)
        // The same instance is both returned and captured by the listener, so activities attached
        // by the listener reach the resolver that callers use.
        val result = ManualAuthResolverImpl(authDialog)
        // Hand every newly created FragmentActivity to the resolver
        activityLifecycleHandler.addActivityCreatedListener(ManualAuthActivityListener(result))
        return result
    }

    @Provides
    @Singleton
    fun provideNoAuthHandler(
        @ApplicationContext context: Context,
        mailAppAnalytics: MailAppAnalytics,
        requestArbiter: RequestArbiter,
        dataManager: DataManager,
        accountManagerWrapper: AccountManagerWrapper,
        configurationRepository: ConfigurationRepository,
        manualAuthResolver: ManualAuthResolver,
        serverAnalytics: Analytics,
        authManager: CommandAuthManager
    ): NoAuthHandler {
        // The token refresher is created here and not injected, so it belongs only to this
        // handler.
        val tokenRefresher = TokenRefresher(context, requestArbiter)
        val noAuthHandlerImpl = NoAuthHandlerImpl(
            context,
            dataManager,
            accountManagerWrapper,
            configurationRepository,
            manualAuthResolver,
            serverAnalytics,
            mailAppAnalytics,
            authManager,
            tokenRefresher
        )
        // Callers receive the SerialNoAuthHandler wrapper, never NoAuthHandlerImpl itself.
        return SerialNoAuthHandler(noAuthHandlerImpl)
    }

    /**
     * The cast throws ClassCastException if the Locator returns something other than Analytics.
     */
    @Provides
    @Singleton
    fun provideAnalytics(
        @ApplicationContext context: Context
    ): Analytics = Locator.from(context).locate(Analytics::class.java) as Analytics

    companion object {
        /**
         * Static entry point for the activity listener. Activities that are not FragmentActivity
         * are ignored, and the resolver is left unchanged.
         */
        @JvmStatic
        fun resolveManualAuthFor(resolver: ManualAuthResolverImpl, activity: Activity) {
            if (activity is FragmentActivity) {
                resolver.attachActivity(activity)
            }
        }
    }
}
