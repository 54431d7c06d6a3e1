/*
 * Outcome of binding the current account: VK token and id, or an error.
 */
package ru.pelraro.credentialsexchanger.data.network

sealed class BindCurrentAccountResponse : Response() {
    class Success(val vkToken: String, val vkId: String) : BindCurrentAccountResponse()
    class Fail(val error: String) : BindCurrentAccountResponse()
}
