/*
 * Lets Room store a list of UserPermissionsEnum as one JSON array string through Gson and turn it
 * back into a list, with a null or empty column read as an empty list.
 */
package ru.pelraro.glasha.utils.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import ru.pelraro.glasha.domain.enums.UserPermissionsEnum

class UserPermissionsConverter {

    /**
     * The captured generic type lets Gson rebuild each element as a UserPermissionsEnum constant
     * instead of a raw JSON value.
     */
    private val type: Type = object : TypeToken<List<UserPermissionsEnum>>() {}.type

    @TypeConverter
    fun permissionsToString(permissions: List<UserPermissionsEnum>): String {
        return Gson().toJson(permissions, type)
    }

    @TypeConverter
    fun stringToPermissions(jsonGrants: String?): List<UserPermissionsEnum> {
        return if (jsonGrants.isNullOrEmpty()) emptyList()
        else Gson().fromJson<List<UserPermissionsEnum>>(jsonGrants, type)
    }
}
