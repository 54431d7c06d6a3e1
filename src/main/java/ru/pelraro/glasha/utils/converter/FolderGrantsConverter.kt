package ru.pelraro.glasha.utils.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import ru.pelraro.glasha.domain.enums.GrantsEnum

/**
 * Room type converter that stores a folder's grants as a JSON array of enum names.
 */
class FolderGrantsConverter {

    private val type: Type = object : TypeToken<List<GrantsEnum>>() {}.type

    @TypeConverter
    fun grantsToString(grants: List<GrantsEnum>): String {
        return Gson().toJson(grants, type)
    }

    @TypeConverter
    fun stringToGrants(jsonGrants: String?): List<GrantsEnum> {
        // A null or empty column reads back as no grants.
        return if (jsonGrants.isNullOrEmpty()) emptyList()
        else Gson().fromJson<List<GrantsEnum>>(jsonGrants, type)
    }
}
