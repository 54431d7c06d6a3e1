package com.vk.search.models

import android.content.Context
import com.vk.search.R
import com.vk.superapp.api.VkRelation
import com.vk.superapp.api.dto.common.SearchParams
import com.vk.superapp.core.api.models.VkGender

/**
 * The filter of a people search: the place (country, city) and the [gender] (a VkGender id, 0 for
 * any), the age range ([ageFrom], [ageTo]; 0 for no bound) and the [relationships] status.
 */
class VkPeopleSearchParams : SearchParams() {

    var gender: Int = VkGender.UNDEFINED.id
    var ageFrom: Int = 0
    var ageTo: Int = 0
    var relationships: VkRelation = VkRelation.NONE

    /** A separate filter with the same values, to edit without touching this one. */
    fun copy(): VkPeopleSearchParams = VkPeopleSearchParams().also { it.setParams(this) }

    fun setParams(other: VkPeopleSearchParams) {
        country(other.country)
        city(other.city)
        gender = other.gender
        ageFrom = other.ageFrom
        ageTo = other.ageTo
        relationships = other.relationships
    }

    /** True when nothing narrows the search. */
    fun isDefault(): Boolean = countryId == 0 && cityId == 0 && gender == VkGender.UNDEFINED.id &&
        ageFrom == 0 && ageTo == 0 && relationships == VkRelation.NONE

    fun reset() {
        setParams(VkPeopleSearchParams())
    }

    /**
     * The filter in words, its set parts joined by commas: country, city, gender, ages, status.
     * Example: "Norway, Oslo, women, 18–30, single".
     */
    fun toLocalizedString(context: Context): String {
        val parts = ArrayList<String>()
        country?.takeIf { countryId > 0 }?.name?.let(parts::add)
        city?.takeIf { cityId > 0 }?.title?.let(parts::add)
        when (VkGender.fromId(gender)) {
            VkGender.FEMALE -> parts.add(context.getString(R.string.vk_people_search_female))
            VkGender.MALE -> parts.add(context.getString(R.string.vk_people_search_male))
            VkGender.UNDEFINED -> Unit
        }
        when {
            ageFrom > 0 && ageTo > 0 -> parts.add(context.getString(R.string.vk_people_search_age_range, ageFrom, ageTo))
            ageFrom > 0 -> parts.add(context.getString(R.string.vk_people_search_age_from, ageFrom))
            ageTo > 0 -> parts.add(context.getString(R.string.vk_people_search_age_to, ageTo))
        }
        if (relationships != VkRelation.NONE) {
            parts.add(context.resources.getStringArray(R.array.vk_people_search_relationships)[relationships.id])
        }
        return parts.joinToString(", ")
    }
}
