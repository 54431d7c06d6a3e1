package com.vk.superapp.api.dto.auth

/**
 * A token another service of the user can sign in with.
 * No field of it is read anywhere (GeneratedSuperappApi drops the answer), so it holds none.
 */
class VkAuthServiceCredentials
