package com.vk.api.generated.apps.dto

/**
 * Answer of apps.getVkApps (one section), parsed by Gson in AppsService.
 * No field of it is read anywhere (GeneratedSuperappApi reads the answer's JSON), so it holds none.
 */
class AppsVkAppsSectionDto
