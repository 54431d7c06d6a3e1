/*
 * Turns identity card API responses into app models for phones, emails, addresses, countries,
 * cities and limits, and also maps label lists and a single phone. Every labelled entry goes
 * through one shared label conversion, which defaults a missing label id to 0. One lazily created
 * instance is shared through the companion object.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.identity.dto.IdentityGetCardResponseDto
import com.vk.api.generated.identity.dto.IdentityLabelDto
import com.vk.api.generated.identity.dto.IdentityPhoneResponseDto
import com.vk.superapp.api.dto.identity.WebCity
import com.vk.superapp.api.dto.identity.WebCountry
import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.identity.WebIdentityLimit
import com.vk.superapp.api.dto.identity.WebIdentityPhone

public class IdentityMapper {

    private fun toWebIdentityLabel(dto: IdentityLabelDto): WebIdentityLabel =
        WebIdentityLabel(
            id = dto.id ?: 0,
            name = dto.name,
        )

    /**
     * Each list that is null in the response becomes an empty mutable list. A phone, email or
     * address with a null id makes requireNotNull throw IllegalArgumentException, which aborts the
     * whole card, not just that entry.
     */
    @Throws(IllegalArgumentException::class)
    public fun mapToWebIdentityCardData(response: IdentityGetCardResponseDto): WebIdentityCardData =
        WebIdentityCardData(
            phones = response.phones?.map { dto ->
                WebIdentityPhone(
                    label = toWebIdentityLabel(dto.label),
                    number = dto.number,
                    id = requireNotNull(dto.id),
                )
            }.orEmpty().toMutableList(),
            emails = response.emails?.map { dto ->
                WebIdentityEmail(
                    label = toWebIdentityLabel(dto.label),
                    email = dto.email,
                    id = requireNotNull(dto.id),
                )
            }.orEmpty().toMutableList(),
            addresses = response.addresses?.map { dto ->
                WebIdentityAddress(
                    label = toWebIdentityLabel(dto.label),
                    fullAddress = dto.fullAddress,
                    postalCode = dto.postalCode,
                    specifiedAddress = dto.specifiedAddress,
                    id = requireNotNull(dto.id),
                    cityId = dto.cityId,
                    countryId = dto.countryId
                )
            }.orEmpty().toMutableList(),
            countries = response.countries?.map { dto ->
                WebCountry().apply {
                    // WebCountry is filled through mutable properties, and the country's title is
                    // stored in its name field.
                    id = dto.id
                    name = dto.title
                }
            }.orEmpty().toMutableList(),
            cities = response.cities?.map { dto ->
                WebCity().apply {
                    id = dto.id
                    this.title = dto.title
                    // Only id and title come from the response, so area and region are set to
                    // empty strings and important to false.
                    area = ""
                    region = ""
                    important = false
                }
            }.orEmpty().toMutableList(),
            limits = response.limits?.map { dto ->
                WebIdentityLimit(
                    type = dto.type,
                    maxCount = dto.maxCount
                )
            }.orEmpty().toMutableList()
        )

    public fun mapToWebIdentityLabels(response: List<IdentityLabelDto>): List<WebIdentityLabel> =
        response.map { toWebIdentityLabel(it) }

    /**
     * The label comes from the caller instead of the response, while the phone number and id are
     * copied as given.
     */
    public fun mapToWebIdentityPhone(response: IdentityPhoneResponseDto, label: WebIdentityLabel): WebIdentityPhone =
        WebIdentityPhone(
            label = label,
            number = response.phone,
            id = response.id
        )

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still create a single
     * IdentityMapper.
     */
    companion object {
        /** One mapper for every caller. */
        val instance: IdentityMapper by lazy { IdentityMapper() }
    }
}
