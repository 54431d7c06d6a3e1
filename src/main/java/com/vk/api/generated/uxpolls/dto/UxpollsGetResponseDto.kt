package com.vk.api.generated.uxpolls.dto

/**
 * Answer of uxpolls.get, parsed by Gson in UxpollsService.
 * No field of it is read anywhere, so it holds none.
 */
class UxpollsGetResponseDto
