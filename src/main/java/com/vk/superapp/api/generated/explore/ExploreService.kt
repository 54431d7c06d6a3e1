package com.vk.superapp.api.generated.explore

import com.google.gson.JsonElement
import com.vk.api.generated.base.dto.BaseUserGroupFieldsDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser

/** The super app's main screen methods. */
interface ExploreService {

    /** The universal widgets of the main screen; the caller reads the answer as raw JSON. */
    fun exploreGetWidgetsTest(fields: List<BaseUserGroupFieldsDto>? = null): ApiMethodCall<JsonElement> = InternalApiMethodCall(
        "explore.getWidgetsTest", rootResponseParser<JsonElement>(JsonElement::class.java)
    ).apply {
        if (fields != null) addParam("fields", fields.map { it.value })
    }
}

/**
 * Named like a constructor so callers write ExploreService(). Every member has a default body.
 */
fun ExploreService(): ExploreService = object : ExploreService {}
