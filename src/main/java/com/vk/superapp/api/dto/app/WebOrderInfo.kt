/*
 * Holds an order parsed from a JSON object, with an optional image array wrapped into a WebPhoto
 * icon.
 */
package com.vk.superapp.api.dto.app

import org.json.JSONObject

class WebOrderInfo(
    val orderId: Int,
    val itemId: String,
    val status: Status,
    val icon: WebPhoto?,
    val title: String?,
    val balance: Int,
    val price: Int,
    val isAutoBuyEnabled: Boolean,
    val isAutoBuyCheckBoxVisible: Boolean,
    val isAutoBuyChecked: Boolean,
    val confirmHash: String?
) {

    /**
     * Missing order_id, item_id or status makes getInt or getString throw JSONException; other
     * absent keys give 0, false or an empty string, but is_auto_buy_checked defaults to true.
     */
    constructor(jsonObject: JSONObject): this(
        orderId = jsonObject.getInt("order_id"),
        itemId = jsonObject.getString("item_id"),
        status = Status.fromString(jsonObject.getString("status")),
        icon = jsonObject.optJSONArray("images")?.let { WebPhoto(WebImage.CREATOR.parse(it)) },
        title = jsonObject.optString("name"),
        balance = jsonObject.optInt("balance"),
        price = jsonObject.optInt("price"),
        isAutoBuyEnabled = jsonObject.optBoolean("is_auto_buy_enabled", false),
        isAutoBuyCheckBoxVisible = jsonObject.optBoolean("is_auto_buy_checkbox_visible", false),
        isAutoBuyChecked = jsonObject.optBoolean("is_auto_buy_checked", true),
        confirmHash = jsonObject.optString("confirm_hash")
    )
}
