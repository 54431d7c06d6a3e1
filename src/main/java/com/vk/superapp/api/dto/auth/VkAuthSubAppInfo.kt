package com.vk.superapp.api.dto.auth

/**
 * A service signed in through the super app.
 * No field of it is read anywhere (GeneratedSuperappApi drops the answer), so it holds none.
 */
class VkAuthSubAppInfo
