package ru.pelraro.credentialsexchanger.data.network.urlprovider

/**
 * The URL scheme and the three service hosts given by the app.
 */
open class UrlProviderImpl(
    private val defScheme: String,
    private val accountBaseUrl: String,
    private val authBaseUrl: String,
    private val authorizeBaseUrl: String
) : UrlProvider {

    override fun getHost(): String = defScheme

    override fun getBaseUrl(): String = accountBaseUrl

    override fun getApiHost(): String = authBaseUrl

    override fun getApiUrl(): String = authorizeBaseUrl
}
