/*
 * Contract for supplying a custom OAuth view: checkCanBeProvided decides from the OAuth count
 * whether one applies, and provide returns it for parent.
 */
package com.vk.auth.oauth.ui

import android.view.View
import android.view.ViewGroup

interface CustomOauthViewProvider {

    class ProvideParams(val oauthCount: Int)

    fun checkCanBeProvided(params: ProvideParams): Boolean

    /**
     * @return view of provided oauth.
     */
    fun provide(parent: ViewGroup): View
}
