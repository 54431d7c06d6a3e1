/*
 * Receives a fragment from VK auth, its result, or an error text.
 */
package ru.pelraro.credentialsexchanger.core

import androidx.fragment.app.Fragment

interface VkAuthListener {
    fun onFragment(fragment: Fragment)
    fun onResult(result: VkAuthResult)
    fun onError(error: String)
}
