package com.vk.api.generated.apps.dto

/**
 * Answer of apps.getCollectionApps, parsed by Gson in AppsService.
 * No field of it is read anywhere (GeneratedSuperappApi drops the answer), so it holds none.
 */
class AppsGetCollectionAppsResponseDto
