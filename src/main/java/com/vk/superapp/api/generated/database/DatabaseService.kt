package com.vk.superapp.api.generated.database

import com.vk.api.generated.database.dto.DatabaseGetCitiesResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser

/** The places directory the identity screens look cities up in. */
interface DatabaseService {

    /** The cities of [countryId] matching [q]; without [q] the country's main cities. */
    fun databaseGetCities(countryId: Int, q: String? = null): ApiMethodCall<DatabaseGetCitiesResponseDto> = InternalApiMethodCall(
        "database.getCities", rootResponseParser<DatabaseGetCitiesResponseDto>(DatabaseGetCitiesResponseDto::class.java)
    ).apply {
        addParam("country_id", countryId, 1)
        addParam("q", q)
    }
}

/**
 * Named like a constructor so callers write DatabaseService(). Every member has a default body.
 */
fun DatabaseService(): DatabaseService = object : DatabaseService {}
