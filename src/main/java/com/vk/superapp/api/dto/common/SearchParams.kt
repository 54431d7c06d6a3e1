package com.vk.superapp.api.dto.common

import com.vk.superapp.api.dto.identity.WebCity
import com.vk.superapp.api.dto.identity.WebCountry

/** The place filter of a search: a country and a city in it (none: 0). */
abstract class SearchParams {

    var country: WebCountry? = null
        private set

    var city: WebCity? = null
        private set

    val countryId: Int
        get() = country?.id ?: 0

    val cityId: Int
        get() = city?.id ?: 0

    fun country(country: WebCountry?) {
        this.country = country
    }

    fun city(city: WebCity?) {
        this.city = city
    }
}
