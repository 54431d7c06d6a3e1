/*
 * Creates a GroupsService as an anonymous object that uses only its default method bodies.
 */
@file:JvmName("GroupsServiceKt")

package com.vk.common.api.generated.groups

fun GroupsService(): GroupsService = object : GroupsService {}
