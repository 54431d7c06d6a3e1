package com.vk.superapp.api.dto.story.actions

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject

/**
 * Опции стикера взаимодействия с приложением
 */
data class WebActionApp(
    /**
     * Id приложения
     */
    val appId: Int,

    /**
     * Контекст приложения
     */
    val appContext: String?,
) : StickerAction() {

    /**
     * StickerActionFactory maps APP to this class, so the two must agree.
     */
    override val type: WebStickerType = WebStickerType.APP

    /**
     * Fields are read in the order serializeTo writes them: appId, then appContext. Changing one
     * side alone breaks restoring.
     */
    constructor(s: Serializer) : this(
        appId = s.readInt(),
        appContext = s.readString(),
    )

    override fun serializeTo(s: Serializer) {
        s.writeInt(appId)
        s.writeString(appContext)
    }

    @Throws(JSONException::class)
    override fun toJson(): JSONObject? = JSONObject().apply {
        put("app_id", appId)
        // A null appContext leaves the key out, and parse then reads the missing key back as null.
        put("app_context", appContext)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WebActionApp> {
            override fun createFromSerializer(s: Serializer) = WebActionApp(s)
            override fun newArray(size: Int): Array<WebActionApp?> = arrayOfNulls(size)
        }

        /**
         * Разбирает объект типа [WebActionApp] из JSON-объекта.
         *
         * @param json JSON-объект с данными действия.
         * @return Объект [WebActionApp], созданный на основе данных из JSON-объекта.
         */
        @Throws(JSONException::class)
        fun parse(json: JSONObject) = WebActionApp(
            appId = json.getInt("app_id"),
            appContext = json.optString("app_context", null)
        )
    }
}
