package com.vk.auth.base

import com.vk.auth.utils.VkAuthErrorsUtils

/** What every auth screen offers its presenter, besides its own contract. */
interface AuthView {

    /** Locks or unlocks the screen's inputs while a request runs. */
    fun setUiLocked(lock: Boolean)

    /** Shows an error that [VkAuthErrorsUtils] turned into text. */
    fun showError(error: VkAuthErrorsUtils.VkError)
}
