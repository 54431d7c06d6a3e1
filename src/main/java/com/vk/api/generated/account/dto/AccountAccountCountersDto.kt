package com.vk.api.generated.account.dto

/**
 * Answer of account.getCounters, parsed by Gson in AccountService.
 * No field of it is read anywhere (the call only probes a token), so it holds none.
 */
class AccountAccountCountersDto
