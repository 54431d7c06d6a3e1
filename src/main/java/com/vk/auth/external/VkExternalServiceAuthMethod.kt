/*
 * Modes read by the external-auth delegate: NONE selects a dummy filter.
 */
package com.vk.auth.external

enum class VkExternalServiceAuthMethod {
    NONE,
    NATIVE,
    WEB
}
