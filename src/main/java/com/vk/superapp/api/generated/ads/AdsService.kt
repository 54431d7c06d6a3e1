/*
 * Builds the two mini-app pixel-hit calls. Each one has an inline parser that does the same work
 * as rootResponseParser: it reads RootResponseDto parameterized with the answer type and returns
 * its response field. Numeric options are added through let only when non-null, while the strings
 * go to addParam as they are.
 */
package com.vk.superapp.api.generated.ads

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.ads.dto.AdsRetargetingHitResponseDto
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * The advertising pixel hits of mini apps. Arguments are positional at the callers; a null
 * argument is not sent.
 */
interface AdsService {

    fun adsConversionHit(
        code: String,
        conversionEvent: String,
        conversionValue: Float? = null,
        httpRef: String? = null,
        appId: Int? = null
    ): ApiMethodCall<BaseBoolIntDto> = InternalApiMethodCall("ads.conversionHit", {
        // TypeToken.getParameterized keeps the generic answer type, which Gson would lose with
        // RootResponseDto::class alone.
        GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolIntDto::class.java).type).response
    }).apply {
        addParam("code", code)
        addParam("conversion_event", conversionEvent)
        // conversionValue is a Float added through let: 1.5f sends conversion_value, and null adds
        // no key.
        conversionValue?.let { addParam("conversion_value", it) }
        addParam("http_ref", httpRef)
        appId?.let { addParam("app_id", it) }
    }

    fun adsRetargetingHit(
        code: String,
        event: String,
        targetGroupId: Int? = null,
        priceListId: Int? = null,
        productsEvent: String? = null,
        productsParams: String? = null,
        httpRef: String? = null,
        appId: Int? = null
    ): ApiMethodCall<AdsRetargetingHitResponseDto> = InternalApiMethodCall("ads.retargetingHit", {
        // Same parsing as adsConversionHit, with AdsRetargetingHitResponseDto as the answer type.
        GsonHolder.gson.fromJson<RootResponseDto<AdsRetargetingHitResponseDto>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, AdsRetargetingHitResponseDto::class.java).type).response
    }).apply {
        addParam("code", code)
        addParam("event", event)
        // Both ids are optional Ints and are added only when present, like app_id below.
        targetGroupId?.let { addParam("target_group_id", it) }
        priceListId?.let { addParam("price_list_id", it) }
        addParam("products_event", productsEvent)
        addParam("products_params", productsParams)
        addParam("http_ref", httpRef)
        appId?.let { addParam("app_id", it) }
    }
}

/**
 * Named like a constructor so callers write AdsService(). Every member has a default body.
 */
fun AdsService(): AdsService = object : AdsService {}
