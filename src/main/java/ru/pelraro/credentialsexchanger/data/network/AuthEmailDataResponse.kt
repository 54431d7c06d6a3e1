/*
 * Wraps a parsed email account model, or an error string, as a request outcome.
 */
package ru.pelraro.credentialsexchanger.data.network

import ru.pelraro.credentialsexchanger.data.entity.EmailAccountModel

sealed class AuthEmailDataResponse : Response() {
    class Success(val data: EmailAccountModel) : Response.Success()
    class Error(error: String) : Response.Fail(error)
}
