/*
 * Supplies a SuperAppService built entirely from the interface's default method bodies.
 */
package com.vk.superapp.api.generated.superApp

public fun SuperAppService(): SuperAppService = object : SuperAppService {
}
