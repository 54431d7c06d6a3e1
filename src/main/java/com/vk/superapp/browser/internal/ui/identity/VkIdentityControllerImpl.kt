/*
 * Opens the identity list and identity edit screens inside VkIdentityActivity, each started for a
 * result from the wrapped fragment. Both open methods build fragment arguments from the
 * WebIdentityContext and pass request code 109, so the code alone does not tell which screen a
 * result came from.
 */
package com.vk.superapp.browser.internal.ui.identity

import androidx.fragment.app.Fragment
import com.vk.superapp.browser.internal.ui.identity.fragments.VkIdentityActivity
import com.vk.superapp.browser.internal.ui.identity.fragments.VkIdentityEditFragment
import com.vk.superapp.browser.internal.ui.identity.fragments.VkIdentityListFragment
import com.vk.superapp.core.ui.VkDelegatingActivity

class VkIdentityControllerImpl(fragment: Fragment) : VkIdentityController(fragment) {
    /**
     * Keeps the constructor fragment as the host that both screens are started from.
     */
    private val app: Fragment = fragment

    override fun openIdentityList(identityContext: WebIdentityContext) {
        val args = VkIdentityListFragment.Builder("vk_apps")
            .setIdentityContext(identityContext)
            .buildArgs()
        VkDelegatingActivity.startForResult(
            this.app,
            VkIdentityActivity::class.java,
            VkIdentityListFragment::class.java,
            args,
            109
        )
    }

    override fun openIdentityEdit(identityContext: WebIdentityContext, type: String) {
        // The edit screen gets the requested type and the context's card data, and the whole
        // context is also set on the builder.
        val args = VkIdentityEditFragment.Builder(type, identityContext.cardData)
            .setIdentityContext(identityContext)
            .buildArgs()
        VkDelegatingActivity.startForResult(
            this.app,
            VkIdentityActivity::class.java,
            VkIdentityEditFragment::class.java,
            args,
            109
        )
    }

    // No statistics are reported here.
    override fun cardAccessStat(isAllow: Boolean, accessList: List<String>, appId: Long) {
    }
}
