package com.vk.auth.main

import com.vk.superapp.core.utils.VKCLogger

/** What the stat sender does with its own failures: they are logged, and the app goes on. */
internal object StatSettingsHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        VKCLogger.e("stat failure", error)
    }
}
