package com.vk.superapp.bridges

/** The kit's default: the app adds nothing of its own here. */
class DefaultSuperappLottieBridge : SuperappLottieBridge
