/*
 * Builds request descriptions for the utils.checkUserName and utils.guessUserSex API methods,
 * which take the same three optional name arguments. Each method returns an InternalApiMethodCall
 * that holds a parser lambda, and that lambda later turns a JSON reader into the typed response.
 * The private parse helpers are reached only through those lambdas.
 */
package com.vk.superapp.api.generated.utils

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.utils.dto.UtilsGuessUserSexResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface UtilsService {

    fun utilsCheckUserName(
        firstName: String? = null,
        lastName: String? = null,
        fullName: String? = null,
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        methodName = "utils.checkUserName",
        parser = { parseBaseOkResponse(it) },
    ).apply {
        // Each name is added only when non-null, so utilsCheckUserName(fullName = "A B") sends
        // just full_name and leaves first_name and last_name out of the request.
        firstName?.let { addParam("first_name", it) }
        lastName?.let { addParam("last_name", it) }
        fullName?.let { addParam("full_name", it) }
    }

    fun utilsGuessUserSex(
        firstName: String? = null,
        lastName: String? = null,
        fullName: String? = null,
    ): ApiMethodCall<UtilsGuessUserSexResponseDto> = InternalApiMethodCall(
        methodName = "utils.guessUserSex",
        parser = { parseUtilsGuessUserSexResponse(it) },
    ).apply {
        firstName?.let { addParam("first_name", it) }
        lastName?.let { addParam("last_name", it) }
        fullName?.let { addParam("full_name", it) }
    }

    private fun parseBaseOkResponse(reader: JsonReader): BaseOkResponseDto {
        // Building the parameterized type RootResponseDto<BaseOkResponseDto> lets Gson read the
        // wrapped response field as the concrete DTO instead of an erased generic value.
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            BaseOkResponseDto::class.java,
        ).type
        val root = GsonHolder.gson.fromJson<RootResponseDto<*>>(reader, type)
        // The cast throws if the response comes back null or as another type.
        return root.response as BaseOkResponseDto
    }

    private fun parseUtilsGuessUserSexResponse(reader: JsonReader): UtilsGuessUserSexResponseDto {
        val type = TypeToken.getParameterized(
            RootResponseDto::class.java,
            UtilsGuessUserSexResponseDto::class.java,
        ).type
        val root = GsonHolder.gson.fromJson<RootResponseDto<*>>(reader, type)
        return root.response as UtilsGuessUserSexResponseDto
    }
}

/**
 * Each call returns a new anonymous instance that relies only on the default method bodies.
 */
fun UtilsService(): UtilsService = object : UtilsService {}
