package com.vk.superapp.api.dto.auth

/**
 * Whether a login may be taken.
 * No field of it is read anywhere (GeneratedSuperappApi drops the answer), so it holds none.
 */
class VkAuthValidateLoginResponse
