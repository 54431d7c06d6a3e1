/*
 * Reports a bind check's outcome: error text, found VK token and id, or none.
 */
package ru.pelraro.credentialsexchanger.core

interface CheckBindListener {
    fun onError(error: String)
    fun onBindFound(
        vkToken: String,
        vkId: String
    )
    fun onNoBind()
}
