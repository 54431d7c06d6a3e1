/*
 * Sets up the metasearch component. The Builder gathers optional handlers, providers and flags,
 * and build passes them to a new AppModule that is stored in a static field of the companion. A
 * Metasearch instance keeps no state of its own: getInteractor reads the interactor from that
 * shared module. build must therefore run before getInteractor, and each later build replaces the
 * module for every existing instance as well.
 */
package ru.pelraro.search.metasearch

import android.annotation.SuppressLint
import android.app.Application

import java.util.ArrayList
import java.util.EnumSet

import ru.pelraro.search.common.analytics.AnalyticsCallback
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.common.log.Logger
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.metasearch.data.auth.MetasearchAuthProvider
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.interactor.MetasearchInteractor
import ru.pelraro.search.metasearch.data.provider.SearchCacheProvider
import ru.pelraro.search.metasearch.data.provider.SearchQidProvider
import ru.pelraro.search.metasearch.di.AppModule
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.search.ContactsCallsCallback
import ru.pelraro.search.metasearch.ui.search.MetaSearchFragment
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * The lint check is suppressed because the static appModule holds a Context; build passes the
 * application context, which lives as long as the process.
 */
@SuppressLint("StaticFieldLeak")
class Metasearch private constructor() {

    /**
     * Throws NullPointerException through getAppModule if no Builder.build has run yet.
     */
    fun getInteractor(): MetasearchInteractor {
        return getAppModule().metasearchInteractor
    }

    /**
     * Uses only the capabilities the caller passes in, not the companion's set, so each caller
     * picks what the fragment supports.
     */
    fun createFragment(capabilities: Set<Capability>, openedFrom: OpenedFrom): MetaSearchFragment {
        return MetaSearchFragment.newInstance(capabilities, openedFrom)
    }

    companion object {

        /**
         * One module for the whole process; it is null until the first build and is overwritten on
         * every build.
         */
        private var appModule: AppModule? = null

        internal fun getAppModule(): AppModule {
            return appModule!!
        }

        private val capabilities = EnumSet.of(
            Capability.MAIL_HISTORY,
            Capability.WEB_HISTORY,
            Capability.SUGGESTS,
            Capability.AUTO_COMPLETE_SUGGESTS,
            Capability.CONTACTS,
            Capability.SITES,
            Capability.SPELLCHECKER,
            Capability.CLOUD
        )

    }

    /**
     * Every setter stores one value and returns the same builder for chaining. Anything left unset
     * reaches AppModule as null, false, an empty list or an empty string.
     */
    class Builder {

        private var mailViewHolderFactoryProvider: MailViewHolderFactoryProvider? = null
        private var searchCacheProvider: SearchCacheProvider? = null
        private var searchQidProvider: SearchQidProvider? = null
        private var openUrlHandler: OpenUrlHandler? = null
        /**
         * Set through setStringHandler and handed to AppModule as openContactHandler.
         */
        private var stringHandler: ((String?, String, String) -> Unit)? = null
        /**
         * Set through setBooleanHandler and handed to AppModule as openCloudFileHandler.
         */
        private var searchEventHandler: ((String?, String, Boolean) -> Unit)? = null
        private var advancedMailFiltersCallback: AdvancedMailFiltersCallback? = null
        private var mailLetterHandler: ((SearchResultUi.MailLetter) -> Unit)? = null
        private var contactsCallsCallback: ContactsCallsCallback? = null
        private var isDebug: Boolean = false
        /**
         * Only enable() sets this, and nothing turns it back off; build passes it as
         * isNetworkRequestsAnalyticsEnabled.
         */
        private var isEnabled: Boolean = false
        /**
         * Callbacks pile up in call order, and adding the same one twice keeps both entries.
         */
        private val analyticsCallbacks = ArrayList<AnalyticsCallback>()
        private var orderBy: String = ""

        fun setMailViewHolderFactoryProvider(
            provider: MailViewHolderFactoryProvider
        ): Builder {
            this.mailViewHolderFactoryProvider = provider
            return this
        }

        /**
         * Internal, so only code in this module can supply a cache provider; others leave it null.
         */
        internal fun setSearchCacheProvider(provider: SearchCacheProvider): Builder {
            this.searchCacheProvider = provider
            return this
        }

        fun setSearchQidProvider(provider: SearchQidProvider): Builder {
            this.searchQidProvider = provider
            return this
        }

        fun setOpenUrlHandler(handler: OpenUrlHandler): Builder {
            this.openUrlHandler = handler
            return this
        }

        fun setStringHandler(handler: (String?, String, String) -> Unit): Builder {
            this.stringHandler = handler
            return this
        }

        fun setBooleanHandler(handler: (String?, String, Boolean) -> Unit): Builder {
            this.searchEventHandler = handler
            return this
        }

        fun setDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this
        }

        fun setAdvancedMailFiltersCallback(
            callback: AdvancedMailFiltersCallback
        ): Builder {
            this.advancedMailFiltersCallback = callback
            return this
        }

        fun setContactsCallsCallback(callback: ContactsCallsCallback): Builder {
            this.contactsCallsCallback = callback
            return this
        }

        fun addAnalyticsCallback(callback: AnalyticsCallback): Builder {
            analyticsCallbacks.add(callback)
            return this
        }

        /**
         * Unlike the other setters, this changes the shared Log at once rather than at build, and
         * the change stays even if build is never called.
         */
        fun setLogger(logger: Logger): Builder {
            Log.setLogger(logger)
            return this
        }

        fun setOrderBy(orderBy: String): Builder {
            this.orderBy = orderBy
            return this
        }

        fun enable(): Builder {
            this.isEnabled = true
            return this
        }

        /**
         * Replaces the shared module and returns a new Metasearch. A Metasearch built earlier will
         * also read this new module from now on.
         */
        fun build(application: Application, authProvider: MetasearchAuthProvider): Metasearch {
            appModule = AppModule(
                androidContext = application.applicationContext,
                metasearchAuthProvider = authProvider,
                mailViewHolderFactoryProvider = mailViewHolderFactoryProvider,
                searchCacheProvider = searchCacheProvider,
                searchQidProvider = searchQidProvider,
                openUrlHandler = openUrlHandler,
                openContactHandler = stringHandler,
                openCloudFileHandler = searchEventHandler,
                advancedMailFiltersCallback = advancedMailFiltersCallback,
                openMailLetterHandler = mailLetterHandler,
                contactsCallsCallback = contactsCallsCallback,
                isDebugMode = isDebug,
                isNetworkRequestsAnalyticsEnabled = isEnabled,
                analyticsCallbacks = analyticsCallbacks,
                orderBy = orderBy
            )
            return Metasearch()
        }

    }

}
