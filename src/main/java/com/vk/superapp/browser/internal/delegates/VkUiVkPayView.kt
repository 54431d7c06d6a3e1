package com.vk.superapp.browser.internal.delegates

/** The screen the payment service runs in. */
interface VkUiVkPayView : VkUiView {

    /** Keeps [token], the payment service's token. */
    fun setPayToken(token: String)

    /** Asks for the contacts permission and runs [grantCallback] once it is granted. */
    fun requestContactsPermission(grantCallback: (() -> Unit)?)

    /** Opens the contacts picker. */
    fun openContacts()

    interface Presenter : VkUiView.Presenter {
        override val view: VkUiVkPayView

        fun setPayToken(token: String)

        fun openContacts()
    }
}
