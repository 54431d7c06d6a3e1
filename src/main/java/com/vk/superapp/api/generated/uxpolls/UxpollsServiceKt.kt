/*
 * Creates a new UxpollsService that uses only the interface's default method bodies.
 */
package com.vk.superapp.api.generated.uxpolls

public fun UxpollsService(): UxpollsService = object : UxpollsService {
}
