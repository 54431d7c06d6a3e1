package com.vk.auth.modal.base

import androidx.annotation.DrawableRes

/**
 * The modal that asks the user to allow a sign-in on another device: its rows and its states.
 */
interface ModalAuthContract {

    interface View {
        fun renderState(state: State)

        fun closeModal()

        /** Shows where the sign-in comes from: its address, place name and map. */
        fun onLocationClick(ipAddress: String, locationName: String, mapUrl: String, authId: String)

        /** Shows what the service asks access to. */
        fun onServiceDataClick()
    }

    /** Fills the modal from the sign-in [ModalAuthInfo], allows the sign-in, and lets go when it closes. */
    interface Presenter<V : View> {
        fun initData(info: ModalAuthInfo)

        fun onAllowAuth()

        fun onDestroy()
    }

    /** One row of the modal: an icon, a title and, when [onClick] is set, a chevron that acts. */
    sealed class InfoCell(
        val title: String,
        @DrawableRes val iconId: Int,
        val onClick: (() -> Unit)?
    ) {
        /** A fact about the sign-in (device, location) shown as its [description]. */
        class InfoAuthCell(
            title: String,
            val description: String,
            @DrawableRes iconId: Int,
            onClick: (() -> Unit)? = null
        ) : InfoCell(title, iconId, onClick)

        /** The service that asks, and its [domain] after the name when there is one. */
        class InfoDomainCell(
            title: String,
            val description: String,
            val domain: String?,
            @DrawableRes iconId: Int,
            onClick: (() -> Unit)? = null
        ) : InfoCell(title, iconId, onClick)

        /** The access rights the service asks for. */
        class InfoScopeCell(
            title: String,
            val scopeTitle: List<String>,
            @DrawableRes iconId: Int,
            onClick: (() -> Unit)? = null
        ) : InfoCell(title, iconId, onClick)
    }

    sealed class State {
        object Loading : State()

        data class Normal(
            val userName: String?,
            val userAvatar: String?,
            val userPhone: String?,
            val authCode: String,
            val authId: String,
            val infoCells: List<InfoCell>,
            val serviceDomain: String?,
            val browserName: String?
        ) : State()
    }
}
