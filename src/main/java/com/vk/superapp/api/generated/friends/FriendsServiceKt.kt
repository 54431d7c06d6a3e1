/*
 * Supplies a FriendsService that uses only the interface's default method bodies.
 */
package com.vk.superapp.api.generated.friends

fun FriendsService(): FriendsService = object : FriendsService { }
