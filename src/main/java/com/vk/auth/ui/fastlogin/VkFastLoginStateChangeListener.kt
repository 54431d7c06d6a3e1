package com.vk.auth.ui.fastlogin

/** Hears which state the fast login screen is in. */
interface VkFastLoginStateChangeListener {

    fun onStateChanged(state: State)

    enum class State {
        LOADING,
        LOADED_USERS,
        PROVIDED_USER,
        ENTER_LOGIN,
        ENTER_PHONE,
        NO_DATA
    }
}
