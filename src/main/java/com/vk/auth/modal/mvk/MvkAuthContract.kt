package com.vk.auth.modal.mvk

import com.vk.auth.modal.base.ModalAuthContract

/** The modal that allows a sign-in on the mobile web: after it, the user goes back to the browser. */
interface MvkAuthContract {

    interface View : ModalAuthContract.View {
        /** Opens the browser app [browserPackage] the sign-in came from. */
        fun redirectToBrowserApp(browserPackage: String)

        /** Tells the user to go back to the browser by hand. */
        fun showGoToBrowserDialog()
    }

    interface Presenter<V : View> : ModalAuthContract.Presenter<V>
}
