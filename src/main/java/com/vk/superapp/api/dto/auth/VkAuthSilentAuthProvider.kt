package com.vk.superapp.api.dto.auth

/**
 * An app the user may be signed in to that can give a silent token.
 * No field of it is read anywhere (GeneratedSuperappApi drops the answer), so it holds none.
 */
class VkAuthSilentAuthProvider
