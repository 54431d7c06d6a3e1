package com.vk.superapp.browser.internal.ui.menu.action

import com.vk.superapp.api.dto.app.WebApiApplication

/** The app's id in the form the menu's requests and open/close events take. */
internal fun WebApiApplication.vkId(): Int = id.toInt()

/** The app's full id, as click events take it. */
internal fun WebApiApplication.vkIdLong(): Long = id
