package com.vk.api.generated.apps.dto

/**
 * Answer of apps.getGroupsList, parsed by Gson in AppsService.
 * No field of it is read anywhere (GeneratedSuperappApi drops the answer), so it holds none.
 */
class AppsGetGroupsListResponseDto
