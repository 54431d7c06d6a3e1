package com.vk.auth.main

import android.content.Context

/** Makes the controller of the phone verification library for the client's verification service. */
interface LibverifyControllerProvider {

    fun createLibverifyController(context: Context, authService: String): LibverifyController

    /** Drops what the phone verification library keeps about past verifications. */
    fun clearLibverifyData(context: Context)
}
