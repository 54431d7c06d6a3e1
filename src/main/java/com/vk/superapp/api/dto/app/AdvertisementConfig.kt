package com.vk.superapp.api.dto.app

/**
 * The mini apps' advertising settings.
 * No field of it is read anywhere (GeneratedSuperappApi never asks for it), so it holds none.
 */
class AdvertisementConfig
