/*
 * Builds request objects for the key-value storage endpoints: reading values, listing keys and
 * writing one value. Each public method pairs the remote method name with a private Gson parser,
 * adds optional arguments only when they are non-null, and passes length or range bounds alongside
 * some of them. The Restrictions objects repeat those bounds as constants, but the methods use
 * literals, so a change to a bound has to be made in both places.
 */
package com.vk.superapp.api.generated.storage

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.storage.dto.StorageValueDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

@Suppress("FunctionName", "Unused", "RedundantVisibilityModifier")
interface StorageService {
    public fun storageGet(
        key: String? = null,
        keys: List<String>? = null,
        userId: UserId? = null,
        appId: Int? = null
    ): ApiMethodCall<List<StorageValueDto>> {
        val _args = InternalApiMethodCall("storage.get") {
            it.parseStorageValuesResponse()
        }
        key?.let { _args.addParam("key", it, maxLength = 100) }
        // key and keys are handled independently; if both are supplied, both parameters are sent.
        keys?.let { _args.addParam("keys", it) }
        // userId gets a Long bound (0L), while appId and the Int parameters get Int bounds.
        userId?.let { _args.addParam("user_id", it, min = 0L) }
        appId?.let { _args.addParam("app_id", it, min = 0) }
        return _args
    }

    public fun storageGetKeys(
        userId: UserId? = null,
        appId: Int? = null,
        offset: Int? = null,
        count: Int? = null
    ): ApiMethodCall<List<String>> {
        val _args = InternalApiMethodCall("storage.getKeys") {
            it.parseStorageKeysResponse()
        }
        userId?.let { _args.addParam("user_id", it, min = 0L) }
        appId?.let { _args.addParam("app_id", it, min = 0) }
        offset?.let { _args.addParam("offset", it, min = 0) }
        // For example, count = 1000 sits exactly at the upper bound passed here and in
        // StorageGetKeysRestrictions.COUNT_MAX, while 1001 is past it.
        count?.let { _args.addParam("count", it, min = 0, max = 1000) }
        return _args
    }

    public fun storageSet(
        key: String,
        value: String? = null,
        userId: UserId? = null,
        appId: Int? = null
    ): ApiMethodCall<BaseOkResponseDto> {
        val _args = InternalApiMethodCall("storage.set") {
            it.parseStorageSetResponse()
        }
        // key is required, so it is always added, with the same 100-character limit that
        // storageGet uses.
        _args.addParam("key", key, maxLength = 100)
        // A null value leaves the value parameter out of the request entirely.
        value?.let { _args.addParam("value", it) }
        userId?.let { _args.addParam("user_id", it, min = 0L) }
        appId?.let { _args.addParam("app_id", it, min = 0) }
        return _args
    }

    /**
     * The nested getParameterized calls describe RootResponseDto<List<StorageValueDto>>, so Gson
     * builds typed list elements instead of generic maps.
     */
    private fun JsonReader.parseStorageValuesResponse() =
            GsonHolder.gson.fromJson<RootResponseDto<List<StorageValueDto>>>(this,
            TypeToken.getParameterized(RootResponseDto::class.java,
            TypeToken.getParameterized(List::class.java, StorageValueDto::class.java).type).type).response

    private fun JsonReader.parseStorageKeysResponse() =
            GsonHolder.gson.fromJson<RootResponseDto<List<String>>>(this,
            TypeToken.getParameterized(RootResponseDto::class.java,
            TypeToken.getParameterized(List::class.java, String::class.java).type).type).response

    private fun JsonReader.parseStorageSetResponse() =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(this,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response

    public object StorageGetKeysRestrictions {
        public const val OFFSET_MIN: Long = 0

        public const val COUNT_MIN: Long = 0

        public const val COUNT_MAX: Long = 1000

        public const val USER_ID_MIN: Long = 0

        public const val APP_ID_MIN: Long = 0
    }

    public object StorageGetRestrictions {
        public const val KEY_MAX_LENGTH: Int = 100

        public const val USER_ID_MIN: Long = 0

        public const val APP_ID_MIN: Long = 0
    }

    public object StorageSetRestrictions {
        public const val KEY_MAX_LENGTH: Int = 100

        public const val USER_ID_MIN: Long = 0

        public const val APP_ID_MIN: Long = 0
    }
}

fun StorageService(): StorageService = object : StorageService {}
