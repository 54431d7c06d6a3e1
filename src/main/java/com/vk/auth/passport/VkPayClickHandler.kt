/*
 * Click listener that passes its VkPay dashboard to the presenter's onVkPayClick, skipped while
 * presenter is null.
 */
package com.vk.auth.passport

import android.view.View

internal class VkPayClickHandler (
    private val delegate: NewPassportDelegate,
    private val dashboard: VkPassportContract.VkPayDashboard
) : (View) -> Unit {

    override fun invoke(view: View) {
        delegate.presenter?.onVkPayClick(dashboard)
    }

}
