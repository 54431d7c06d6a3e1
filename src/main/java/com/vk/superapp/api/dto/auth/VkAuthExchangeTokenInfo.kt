package com.vk.superapp.api.dto.auth

/**
 * Whose an exchange token is.
 * No field of it is read anywhere (GeneratedSuperappApi drops the answer), so it holds none.
 */
class VkAuthExchangeTokenInfo
