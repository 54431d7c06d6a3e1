/*
 * Creates a UsersService as an anonymous object that adds no overrides.
 */
@file:JvmName("UsersServiceKt")

package com.vk.common.api.generated.users

import com.vk.superapp.api.generated.users.UsersService

fun UsersService(): UsersService = object : UsersService {}
