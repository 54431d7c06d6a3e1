package com.vk.superapp.api.dto.app

/**
 * The parameters an app is launched with.
 * No field of it is read anywhere (GeneratedSuperappApi drops the answer), so it holds none.
 */
class AppLaunchParams
