/*
 * Splits a typed number into a country and the remaining digits. For "+1 (242) 555-1234", the
 * four-digit code 1242 wins over 1 and leaves 5551234. For an unlisted code such as 7, there is no
 * country and the whole digit string is returned.
 */
package com.vk.auth.utils

import com.vk.auth.enterphone.choosecountry.Country
import org.junit.Assert.assertEquals
import org.junit.Test

class VkPhoneFormatUtilsTest {

    @Test
    fun theLongestMatchingDiallingCodeTakesTheNumber() {
        val usa = Country(1, "1", "US", "USA")
        val bahamas = Country(2, "1242", "BS", "Bahamas")

        assertEquals(bahamas to "5551234", VkPhoneFormatUtils.extractPhone(listOf(usa, bahamas), "+1 (242) 555-1234"))
        assertEquals(null to "79001234567", VkPhoneFormatUtils.extractPhone(listOf(usa, bahamas), "+7 900 123-45-67"))
    }
}
