/*
 * The ESIA OAuth2 request yields either a redirect URL or an error text.
 */
package ru.pelraro.credentialsexchanger.data.network

sealed class Oauth2EsiaResponse : Response() {
    class Success(val redirectUrl: String) : Oauth2EsiaResponse()
    class Fail(val errorString: String) : Oauth2EsiaResponse()
}
