/*
 * Pushes one ads-consent boolean into the AppsFlyer, MyTarget and AppLovin SDKs, and separately
 * passes a ready consent map to Flurry. Each apply method takes an optional explicit value. When
 * that value is null, it falls back to the ConsentManager singleton's isAdsConsentGiven.
 * applyAllConsents forwards the same override to AppsFlyer, MyTarget and AppLovin, in that order.
 */
package ru.pelraro.logic.consent

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.appsflyer.AppsFlyerLib
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryConsent
import com.my.target.common.MyTargetPrivacy
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AdsConsentManagerUpdater")
object AdsConsentManagerUpdater {

    private val log = Log.getLog(AdsConsentManagerUpdater::class.java)

    /**
     * The instance is fetched again on every call, so each apply method reads the ConsentManager
     * state for the given context at that moment.
     */
    private fun getConsentManager(context: Context): ConsentManager {
        return ConsentManager.getInstance(context)
    }

    @JvmStatic
    @JvmOverloads
    fun updateAppsFlyerConsents(context: Context) {
        applyAppsFlyerConsent(context)
    }

    @JvmStatic
    @JvmOverloads
    fun applyAppsFlyerConsent(context: Context, hasPurposeConsent: Boolean? = null) {
        // An explicit argument is used even if it disagrees with stored consent; only null reads
        // the ConsentManager.
        val consent = hasPurposeConsent ?: getConsentManager(context).isAdsConsentGiven()
        log.i("Update AppsFlyer consents with value $consent")
        // False disables advertising identifiers, anonymizes the user and sets the sharing filter;
        // true only opens the sharing filter to all partners.
        if (!consent) {
            AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(true)
            AppsFlyerLib.getInstance().anonymizeUser(true)
            AppsFlyerLib.getInstance().setSharingFilter("")
        } else {
            AppsFlyerLib.getInstance().setSharingFilterForAllPartners()
        }
    }

    /**
     * Not called by applyAllConsents, so the caller must build the map and call this separately.
     */
    fun updateFlurryConsent(consentMap: Map<String, String?>) {
        val flurryConsent = FlurryConsent(true, consentMap)
        FlurryAgent.updateFlurryConsent(flurryConsent)
    }

    fun applyAllConsents(context: Context, hasPurposeConsent: Boolean? = null) {
        applyAppsFlyerConsent(context, hasPurposeConsent)
        applyMyTargetConsent(context, hasPurposeConsent)
        applyAppLovinConsent(context, hasPurposeConsent)
    }

    fun applyAppLovinConsent(context: Context, hasPurposeConsent: Boolean? = null) {
        val consentManager = getConsentManager(context)
        // AppLovin is set only when consent handling is enabled, and then only with an explicit
        // value or a stored purpose consent string. Otherwise nothing is applied, whereas
        // AppsFlyer and MyTarget always receive a value.
        if (consentManager.isConsentEnabled()) {
            if (hasPurposeConsent != null ||
                consentManager.hasPurposeConsentString()) {

                val purposeConsent = hasPurposeConsent ?: consentManager.isAdsConsentGiven()
                log.i("Apply consent value '$purposeConsent' for AppLovin")

                AppLovinPrivacySettings.setHasUserConsent(purposeConsent, context)
            } else {
                log.i("Consent was not applied for AppLovin")
            }
        }
    }

    fun applyMyTargetConsent(context: Context, hasPurposeConsent: Boolean? = null) {
        val consent = hasPurposeConsent ?: getConsentManager(context).isAdsConsentGiven()
        log.i("Update MyTarget consents with value $consent")
        MyTargetPrivacy.setUserConsent(consent)
        MyTargetPrivacy.setCcpaUserConsent(consent)
        MyTargetPrivacy.setIabUserConsent(consent)
    }
}
