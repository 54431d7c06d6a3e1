package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo

/** A source of accounts offered for silent auth. */
interface SilentAuthInfoProvider {

    /** Where the source looks for the apps it asks. */
    var servicesProvider: VkSilentAuthServicesProvider

    /** The accounts offered, waiting at most [timeout] ms for the apps asked. */
    fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo>

    fun setApiVersion(apiVersion: String)

    fun setAppId(appId: Int)

    /** The user left the silent sign-in; a source that holds connections for it may let them go. */
    fun onCancelSilentAuth() {}
}
