package com.vk.superapp.browser.internal.ui.identity.fragments

import android.os.Bundle
import com.vk.superapp.core.ui.VkDelegatingActivity

/** The activity the identity card screens run in. */
class VkIdentityActivity : VkDelegatingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) openDelegatedFragment(android.R.id.content)
    }
}
