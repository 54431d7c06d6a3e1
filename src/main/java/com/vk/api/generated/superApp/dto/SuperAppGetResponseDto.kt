package com.vk.api.generated.superApp.dto

/**
 * Answer of superApp.get, parsed by Gson in SuperAppService.
 * No field of it is read in the tree (its mapper is not written), so it holds none.
 */
class SuperAppGetResponseDto
