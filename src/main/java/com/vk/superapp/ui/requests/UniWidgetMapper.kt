/*
 * Turns each universal widget type's payload DTO into a parsed payload. Five types (card,
 * informer, counter, scroll, table) share one parse of the raw JSON string into UniWidgetPayload,
 * while the internal type has its own payload parser. All of them resolve named users and groups
 * against the same widgetObjects.
 */
package com.vk.superapp.ui.requests

import com.vk.api.generated.superApp.dto.SuperAppWidgetPayloadDto
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.dto.InternalUniWidget
import com.vk.superapp.ui.uniwidgets.dto.UniWidgetPayload
import org.json.JSONObject

/** Reads the universal widgets' payloads; the users and groups they name come from [widgetObjects]. */
class UniWidgetMapper(private val widgetObjects: WidgetObjects) {

    fun mapCardUniPayload(dto: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeCardPayloadDto): UniWidgetPayload =
        parse(dto.json)

    fun mapInformerUniPayload(dto: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeInformerPayloadDto): UniWidgetPayload =
        parse(dto.json)

    fun mapCounterUniPayload(dto: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeCounterPayloadDto): UniWidgetPayload =
        parse(dto.json)

    fun mapScrollUniPayload(dto: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeScrollPayloadDto): UniWidgetPayload =
        parse(dto.json)

    /**
     * Internal widgets yield InternalUniWidget.Payload rather than UniWidgetPayload, so they
     * cannot go through parse.
     */
    fun mapInternalUniPayload(dto: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeInternalPayloadDto): InternalUniWidget.Payload =
        InternalUniWidget.Payload.parse(JSONObject(dto.json), widgetObjects)

    fun mapTableUniPayload(dto: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeTablePayloadDto): UniWidgetPayload =
        parse(dto.json)

    /**
     * The JSONObject constructor throws JSONException on text that is not a JSON object, and that
     * exception reaches the caller.
     */
    private fun parse(json: String): UniWidgetPayload = UniWidgetPayload.parse(JSONObject(json), widgetObjects)
}
