/*
 * Lets Room store a list of SystemFolder as one JSON string through Gson and read it back, using
 * one reflected list type in both directions so the element type survives the round trip.
 */
package ru.pelraro.glasha.utils.converter

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import ru.pelraro.glasha.domain.models.business.SystemFolder

internal class SystemFoldersConverter {

    private val type: Type = object : TypeToken<List<SystemFolder>>() {}.type

    @TypeConverter
    fun foldersToString(folders: List<SystemFolder>): String {
        return Gson().toJson(folders, type)
    }

    @TypeConverter
    fun stringToFolders(jsonFolders: String?): List<SystemFolder> {
        // A null or empty column reads as an empty list, so Gson never sees an empty string.
        return if (jsonFolders.isNullOrEmpty()) emptyList()
        else Gson().fromJson<List<SystemFolder>>(jsonFolders, type)
    }
}
