package com.vk.api.generated.apps.dto

/**
 * Answer of apps.getCatalogNextRandomGame and the games catalog, parsed by Gson in AppsService.
 * No field of it is read anywhere (GeneratedSuperappApi drops the answer), so it holds none.
 */
class AppsGamesCatalogDto
