package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/** Answers the page of [fragment] with the contact the user picked, or with why none was. */
class ContactsCallback(private val fragment: VkBrowserFragment) {

    /** The user picked the contact [name] with the number [phone]. */
    fun onContactReceived(name: String?, phone: String) {
        val data = JSONObject().put("phone_number", phone)
        name?.let { data.put("first_name", it) }
        fragment.browser.sendSuccessEvent(JsApiMethodType.OPEN_CONTACTS, data)
    }

    /** No contact came back, for [reason]. */
    fun onContactError(reason: String) {
        fragment.browser.state.js.bridge.sendEventFailed(JsApiMethodType.OPEN_CONTACTS, VkAppsErrors.Client.USER_DENIED, reason)
    }
}
