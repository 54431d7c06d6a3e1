package com.vk.auth.main

/** Tells the phone verification library that the user signed in or out, so it keeps or drops its state. */
interface LibverifyController {

    fun onLogin()

    fun onLogout()
}
