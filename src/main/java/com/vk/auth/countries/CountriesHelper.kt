package com.vk.auth.countries

import android.content.Context
import android.telephony.TelephonyManager
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.vk.auth.enterphone.choosecountry.Country
import java.util.Locale

/**
 * The countries of the phone entry: every region the phone number library knows a dialling code
 * for, named in the device's language and sorted by name; the SIM's country is the likely one.
 */
object CountriesHelper {

    /** A country for testing sign-up with made-up numbers; listed only when the client asks for it. */
    private val DEBUG_COUNTRY = Country(id = 999, phoneCode = "999", isoCode = "XX", name = "Debug")

    @Volatile
    private var withDebugCountry = false

    @Volatile
    private var cachedCountries: List<Country>? = null

    fun addDebugCountry(add: Boolean) {
        withDebugCountry = add
    }

    /** The countries, sorted by name; the numeric ids follow the order of the region codes. */
    fun loadCountries(context: Context): List<Country> {
        val countries = cachedCountries ?: buildCountries().also { cachedCountries = it }
        return if (withDebugCountry) countries + DEBUG_COUNTRY else countries
    }

    private fun buildCountries(): List<Country> {
        val util = PhoneNumberUtil.getInstance()
        return util.supportedRegions.sorted().mapIndexedNotNull { index, region ->
            val code = util.getCountryCodeForRegion(region)
            if (code == 0) {
                null
            } else {
                Country(
                    id = index + 1,
                    phoneCode = code.toString(),
                    isoCode = region,
                    name = Locale("", region).displayCountry
                )
            }
        }.sortedBy { it.name }
    }

    /** The SIM's country among [countries], or else the device locale's; null when neither is listed. */
    fun predictCountryBySimOrNull(context: Context, countries: List<Country>): Country? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val simIso = telephony?.simCountryIso?.uppercase(Locale.US)
        val localeIso = Locale.getDefault().country.uppercase(Locale.US)
        return countries.firstOrNull { !simIso.isNullOrEmpty() && it.isoCode == simIso }
            ?: countries.firstOrNull { localeIso.isNotEmpty() && it.isoCode == localeIso }
    }

    /** The likely country of the user; the first listed one when nothing points to one. */
    fun predictCountryBySim(context: Context): Country {
        val countries = loadCountries(context)
        return predictCountryBySimOrNull(context, countries) ?: countries.first()
    }

    /**
     * The youngest and oldest age that may sign up in [country]; no country has rules of its own
     * here, so the defaults hold everywhere.
     */
    fun getMinMaxAge(context: Context, country: Country?, defaultMinAge: Int, defaultMaxAge: Int): Pair<Int, Int> =
        defaultMinAge to defaultMaxAge
}
