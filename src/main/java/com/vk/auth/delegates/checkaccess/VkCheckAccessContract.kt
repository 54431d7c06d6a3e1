/*
 * Declares the router hook that opens the access-check screen for an optional token.
 */
package com.vk.auth.delegates.checkaccess

interface VkCheckAccessContract {

    interface Router {

        fun openCheckAccessScreen(satToken: String?)
    }
}
