/*
 * Click listener that reports a click to the delegate's presenter via onVkComboClick with this
 * dashboard, doing nothing while presenter is null.
 */
package com.vk.auth.passport

import android.view.View

internal class VkComboClickHandler (
    private val delegate: NewPassportDelegate,
    private val dashboard: VkPassportContract.VkComboDashboard
) : (View) -> Unit {

    override fun invoke(view: View) {
        delegate.presenter?.onVkComboClick(dashboard)
    }

}
