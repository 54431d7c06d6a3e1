package com.vk.superapp.bridges

import com.vk.superapp.api.contract.SuperappApi

/** The kit's server calls, by area, and the API endpoint they go to. */
interface SuperappApiBridge {
    val account: SuperappApi.Account
    val advertisement: SuperappApi.Advertisement
    val app: SuperappApi.App
    val auth: SuperappApi.VkAuth
    val database: SuperappApi.Database
    val group: SuperappApi.Group
    val identity: SuperappApi.Identity
    val messages: SuperappApi.Messages
    val notification: SuperappApi.Notification
    val permission: SuperappApi.Permission
    val restore: SuperappApi.VkRestore
    val settings: SuperappApi.Settings
    val stat: SuperappApi.Stat
    val storage: SuperappApi.Storage
    val superApp: SuperappApi.SuperApp
    val users: SuperappApi.Users
    val utils: SuperappApi.VkUtils

    /** The host the calls go to. */
    val endpoint: String

    fun setEndpoint(endpoint: String)

    /** Calls are made without [token] while it is set; null lets them use it again. */
    fun ignoreAccessToken(token: String?)
}
