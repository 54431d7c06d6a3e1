package com.vk.auth.modal.qr

import com.vk.auth.modal.base.ModalAuthContract

/** The modal that allows a sign-in by a scanned QR code. */
interface QrAuthContract {

    interface View : ModalAuthContract.View

    interface Presenter<V : View> : ModalAuthContract.Presenter<V>
}
