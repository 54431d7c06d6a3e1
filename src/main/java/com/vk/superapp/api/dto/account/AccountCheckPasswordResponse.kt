package com.vk.superapp.api.dto.account

/**
 * The answer of a password check.
 * No field of it is read anywhere yet (no screen calls the check), so it holds none.
 */
class AccountCheckPasswordResponse
