/*
 * Base AuthModel that supplies default limits, patterns and flags, plus Rx helpers that run work
 * off the main thread and emit on it with checkSubCode applied. Country data comes from
 * CountriesHelper on the computation scheduler. Phone validation goes through superappApi, and
 * ApiCommand execution runs on io. afterSuccessAuth first stores the new token in the shared api
 * manager, then fetches exchange login data and turns any failure into INVALID. Terms and privacy
 * links fill host-based templates with a country code and the device language.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.sdk.VKHost
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.countries.CountriesHelper
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthModel
import com.vk.auth.main.TermsLink
import com.vk.auth.utils.AuthUtils
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.registration.funnels.checkSubCode
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.internal.oauthrequests.AuthGetExchangeLoginDataCommand
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.regex.Pattern

abstract class DefaultAuthModel(context: Context) : AuthModel {
    /**
     * Holds the application context rather than the given one, so keeping the model does not keep
     * an Activity alive.
     */
    protected val appContext: Context = context.applicationContext
    override val supportEmail: String = "support@company.example"

    /**
     * Alternation tries 8 digits first, then 6, then 4, so searching "12345678" matches all eight
     * digits, not "123456".
     */
    override val checkCodePattern: Pattern = Pattern.compile("\\d{8}|\\d{6}|\\d{4}")
    override val reserveCodePattern: Pattern = Pattern.compile("\\d{8}")
    override val phoneMinLength: Int = 4
    override val passwordMinLength: Int = 6

    /**
     * These bounds are passed together with defaultMaxAge into CountriesHelper.getMinMaxAge.
     */
    override val defaultMinAge: Int = 14
    override val defaultMaxAge: Int = 116

    override val useEsiaTestDomain: Boolean = false

    override val isNeedCookiesForService: Boolean = false

    /**
     * Mutable so callers can record the user's choice; it starts as UNKNOWN.
     */
    override var emailAdsAcceptance: AuthModel.EmailAdsAcceptance = AuthModel.EmailAdsAcceptance.UNKNOWN

    override val scopeForAuth: String?
        get() = null

    override val signUpProfileType: String?
        get() = null

    /**
     * Each access returns a new lambda, and invoking it yields an empty list.
     */
    override val customTermsLinks: () -> List<TermsLink>
        get() = {
            emptyList()
        }

    /**
     * Nothing loads until subscription; the load then runs on computation and results arrive on
     * the main thread.
     */
    override fun loadCountries(): Observable<List<Country>> = Observable.fromCallable {
        CountriesHelper.loadCountries(appContext)
    }.toUiObservable(Schedulers.computation())

    /**
     * Runs synchronously on the calling thread.
     */
    override fun predictCountry(): Country = CountriesHelper.predictCountryBySim(appContext)

    override fun getMinMaxAge(country: Country?): Single<Pair<Int, Int>> = Single.fromCallable {
        CountriesHelper.getMinMaxAge(appContext, country, defaultMinAge, defaultMaxAge)
    }.toUiObservable(Schedulers.computation())

    /**
     * The first %s takes the country code and the second the device language, so "ru" with "en"
     * gives cc=ru&lang=en.
     */
    override fun getTermsLink(countryIsoCode: String) = String.format(
        LinkTemplates.termsTemplate(linkTemplates),
        countryIsoCode,
        AuthUtils.deviceLang
    )

    override fun getPrivacyLink(countryIsoCode: String) = String.format(
        LinkTemplates.privacyTemplate(linkTemplates),
        countryIsoCode,
        AuthUtils.deviceLang
    )

    /**
     * Final, so subclasses cannot change it; each result's sid reaches the funnels tracker before
     * checkSubCode runs.
     */
    final override fun validatePhone(sid: String?, phone: String?, voice: Boolean, libverifySupport: Boolean, forceRemoveAccessToken: Boolean, disablePartial: Boolean): Observable<VkAuthValidatePhoneResult> {
        return superappApi.auth.validatePhone(
            sid,
            phone,
            voice,
            libverifySupport,
            forceRemoveAccessToken,
            disablePartial
        )
            .doOnNext { RegistrationFunnelsTracker.onSidReceived(it.sid) }
            .checkSubCode()
    }

    override fun afterSuccessAuth(authResult: AuthResult): Observable<VkAuthExchangeLoginData> {
        // Credentials are set before the request, so this call and later calls through apiManager
        // use the new token; the two currentTimeMillis reads can differ slightly.
        SuperappApiCore.apiManager.setCredentials(
            authResult.accessToken,
            authResult.secret,
            authResult.expiresIn,
            System.currentTimeMillis()
        )
        return AuthGetExchangeLoginDataCommand(
            authResult.accessToken,
            authResult.secret,
            authResult.expiresIn,
            System.currentTimeMillis()
        ).toUiObservable()
            .onErrorReturnItem(VkAuthExchangeLoginData.INVALID)
    }

    /**
     * The command executes synchronously inside fromCallable on io, so no request is sent until
     * someone subscribes.
     */
    protected fun <T : Any> ApiCommand<T>.toUiObservable(): Observable<T> = Observable.fromCallable {
        this@toUiObservable.execute(SuperappApiCore.apiManager)
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).checkSubCode()

    /**
     * Defaults to io; loadCountries passes computation instead.
     */
    protected fun <T : Any> Observable<T>.toUiObservable(subscribeScheduler: Scheduler = Schedulers.io()) =
        subscribeOn(subscribeScheduler).observeOn(AndroidSchedulers.mainThread()).checkSubCode()

    /**
     * The Single counterpart of the Observable helper above, with the same io default.
     */
    protected fun <T : Any> Single<T>.toUiObservable(subscribeScheduler: Scheduler = Schedulers.io()) =
        subscribeOn(subscribeScheduler).observeOn(AndroidSchedulers.mainThread()).checkSubCode()

    // Link templates are built on each call, so they follow the currently configured host
    private class LinkTemplates {
        private fun privacyTemplate(): String {
            return "https://m.${VKHost.host}/privacy?api_view=1&cc=%s&lang=%s"
        }

        private fun termsTemplate(): String {
            return "https://m.${VKHost.host}/terms?api_view=1&cc=%s&lang=%s"
        }

        companion object {
            /**
             * These companion accessors let the outer class reach the private template methods.
             */
            fun privacyTemplate(linkTemplates: LinkTemplates): String {
                return linkTemplates.privacyTemplate()
            }

            fun termsTemplate(linkTemplates: LinkTemplates): String {
                return linkTemplates.termsTemplate()
            }
        }
    }

    private companion object {
        /**
         * One shared instance is enough because it holds no state.
         */
        private val linkTemplates = LinkTemplates()
    }
}
