/*
 * Turns a JSON story-sticker description into a typed StickerAction. It reads "action_type", maps
 * it through WebStickerType.findByName, and passes the nested "action" object to the matching
 * class's parse.
 */
package com.vk.superapp.api.dto.story.actions

import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject

object StickerActionFactory {

    @Throws(JSONException::class)
    fun parse(json: JSONObject): StickerAction {
        val stickerType = json.getString("action_type")

        val type = WebStickerType.findByName(stickerType)

        // This check runs before "action" is read, so a situational theme parses even when the
        // JSON has no "action" object.
        if (type == WebStickerType.SITUATIONAL_THEME) {
            return WebActionSituationalTheme()
        }

        // For every other type, a missing or non-object "action" throws JSONException here, before
        // the type is checked for support.
        val action = json.getJSONObject("action")
        return when (type) {
            WebStickerType.TEXT -> WebActionText.parse(action)
            WebStickerType.HASHTAG -> WebActionHashtag.parse(action)
            WebStickerType.MENTION -> WebActionMention.parse(action)
            WebStickerType.GEO -> WebActionPlace.parse(action)
            WebStickerType.LINK -> WebActionLink.parse(action)
            WebStickerType.TIME -> WebActionTime.parse(action)
            WebStickerType.QUESTION -> WebActionQuestion.parse(action)
            WebStickerType.EMOJI -> WebActionEmoji.parse(action)
            WebStickerType.STICKER -> WebActionSticker.parse(action)
            WebStickerType.MARKET_ITEM -> WebActionMarketItem.parse(action)
            WebStickerType.APP -> WebActionApp.parse(action)
            else -> throw JSONException("not supported action type $type")
        }
    }
}
