package com.vk.auth.main

import android.content.Context

/** Makes the controller of the phone verification library for the client's verification service. */
interface LibverifyControllerProvider {

    fun createLibverifyController(context: Context, authService: String): LibverifyController
}
