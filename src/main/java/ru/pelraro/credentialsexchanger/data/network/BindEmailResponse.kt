/*
 * Bind result: VK token, id and optional error code, or a failure message.
 */
package ru.pelraro.credentialsexchanger.data.network

sealed class BindEmailResponse: Response() {
    class Success(
        val vkToken: String,
        val vkId: String,
        val errorCode: Int?
    ) : Response.Success()
    class Fail(errorString: String) : Response.Fail(errorString)
}
