package com.vk.auth.enterphone

import com.vk.auth.base.AuthView
import com.vk.auth.enterphone.choosecountry.Country

/** The phone step of sign-up as its presenter drives it. */
interface EnterPhoneView : AuthView {

    fun showCountry(country: Country)

    fun showPhone(phoneWithoutCode: String)

    /** Offers [countries] to choose from. */
    fun showCountryChooser(countries: List<Country>)
}
