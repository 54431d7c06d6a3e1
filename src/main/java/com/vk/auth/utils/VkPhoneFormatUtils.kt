/*
 * Formats and splits phone numbers with libphonenumber through one lazily built PhoneNumberUtil
 * whose metadata is read from app assets. The context-based formatPhone gets that instance and
 * passes a new formatter to the formatter-based overload, while extractPhone splits digits into a
 * country and a local part.
 */
package com.vk.auth.utils

import android.content.Context
import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.MetadataLoader
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtilHack
import com.vk.auth.enterphone.choosecountry.Country
import java.io.InputStream

object VkPhoneFormatUtils {

    @Volatile
    private var phoneNumberUtil: PhoneNumberUtil? = null

    fun getPhoneNumberUtil(context: Context): PhoneNumberUtil {
        // Double-checked locking: the volatile field is read once without the lock, then again
        // inside it, so racing threads build only one instance.
        phoneNumberUtil?.let { return it }
        synchronized(this) {
            phoneNumberUtil?.let { return it }
            val phoneMetadataLoader = PhoneMetadataLoader(context)
            val phoneNumberUtil = PhoneNumberUtil.createInstance(phoneMetadataLoader)
            PhoneNumberUtilHack.setInstance(phoneNumberUtil)
            this.phoneNumberUtil = phoneNumberUtil
            return phoneNumberUtil
        }
    }

    /**
     * Each accepted digit or '+' makes inputDigit return the whole number formatted so far, so
     * only the last result is kept, and other characters are skipped. If inputDigit throws, the
     * unformatted phone is returned.
     */
    fun formatPhone(phone: String, formatter: AsYouTypeFormatter, clearFormatter: Boolean = false): String {
        var newFormattedPhone = ""
        var phoneFormattingFailed = false
        try {
            for (digitNumber in phone.indices) {
                val digit = phone[digitNumber]
                if (Character.isDigit(digit) || digit == '+') {
                    val newSymbol = try {
                        formatter.inputDigit(digit)
                    } catch (e: Throwable) {
                        null
                    }
                    if (newSymbol != null) {
                        newFormattedPhone = newSymbol
                    } else {
                        phoneFormattingFailed = true
                        break
                    }
                }
            }
        } finally {
            // On failure the formatter is cleared below instead
            if (clearFormatter && !phoneFormattingFailed) {
                try {
                    formatter.clear()
                } catch (e: Throwable) {
                }
            }
        }
        // With clearFormatter set, the formatter is cleared on both paths so it can be reused.
        return if (phoneFormattingFailed) {
            if (clearFormatter) {
                formatter.clear()
            }
            phone
        } else {
            newFormattedPhone
        }
    }

    fun formatPhone(context: Context, phone: String): String {
        val formatter = getPhoneNumberUtil(context).getAsYouTypeFormatter("")
        return formatPhone(phone, formatter, false)
    }

    /**
     * Keeps only digits and picks the country with the longest matching code, earlier ones winning
     * ties. For codes 1 and 1242 and the input +1 242 555, this gives the 1242 country and 555.
     * With no match, the country is null and all digits are returned.
     */
    fun extractPhone(countries: Collection<Country>, phone: String): Pair<Country?, String> {
        val phoneNumber = PhoneNumberUtil.normalizeDigitsOnly(phone)
        var currentCountry: Country? = null
        countries
            .filter { phoneNumber.startsWith(it.phoneCode) }
            .forEach {
                if (currentCountry == null || currentCountry!!.phoneCode.length < it.phoneCode.length) {
                    currentCountry = it
                }
            }
        return currentCountry to phoneNumber.let {
            if (currentCountry == null) {
                it
            } else {
                it.substring(currentCountry!!.phoneCode.length)
            }
        }
    }

    fun replacePhoneAsterisks(phone: String?): String? = phone?.replace('*', '·')

    fun replacePhoneAsterisksWithBullets(phone: String?) = phone?.replace('*', '•')

    private class PhoneMetadataLoader(context: Context) : MetadataLoader {

        // The application context is kept because the loader lives as long as the cached util.
        private val applicationContext = context.applicationContext

        override fun loadMetadata(metadataFileName: String): InputStream? {
            return try {
                // Only the last path segment is looked up under phone-metadata in assets; on
                // failure the full name is tried as a classpath resource.
                val metadataName = metadataFileName.split('/').last()
                applicationContext.assets.open("phone-metadata/$metadataName")
            } catch (e: Exception) {
                PhoneMetadataLoader::class.java.getResourceAsStream(metadataFileName)
            }
        }

    }

}
