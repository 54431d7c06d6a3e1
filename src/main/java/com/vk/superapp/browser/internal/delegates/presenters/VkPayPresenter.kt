/*
 * Forwards pay token and contacts requests to the pay view; contacts open only through the
 * callback given to the permission request.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.browser.internal.delegates.VkUiVkPayView

class VkPayPresenter(view: VkUiVkPayView, dataProvider: VkUiDataProvider) : VkUiPresenter(view, dataProvider), VkUiVkPayView.Presenter {

    /**
     * Keeps the typed view so the view override needs no cast.
     */
    private val payView: VkUiVkPayView = view

    override val view: VkUiVkPayView
        get() = payView

    override fun setPayToken(token: String) {
        view.setPayToken(token)
    }

    override fun openContacts() {
        view.requestContactsPermission {
            view.openContacts()
        }
    }

    companion object {
        const val VKPAY_RESULT = "vk_pay_result"
    }
}
