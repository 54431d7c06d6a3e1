package com.vk.api.generated.superApp.dto

/**
 * Answer of superApp.get, parsed by Gson in SuperAppService.
 * No code of the app reads a field of it, so it holds none.
 */
class SuperAppGetResponseDto
