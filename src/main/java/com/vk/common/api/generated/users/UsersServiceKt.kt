@file:JvmName("UsersServiceKt")

package com.vk.common.api.generated.users

/**
 * Factory named like the interface; returns an anonymous implementation with no overrides.
 */
fun UsersService(): UsersService = object : UsersService {}
