package com.vk.api.generated.account.dto

/**
 * Answer of account.checkPassword, parsed by Gson in AccountService.
 * No field of it is read anywhere, so it holds none.
 */
class AccountCheckPasswordResponseDto
