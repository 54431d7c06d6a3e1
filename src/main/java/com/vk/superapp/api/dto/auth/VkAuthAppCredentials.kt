package com.vk.superapp.api.dto.auth

/**
 * A saved account's credentials for an app.
 * No field of it is read anywhere (GeneratedSuperappApi drops the answer), so it holds none.
 */
class VkAuthAppCredentials
