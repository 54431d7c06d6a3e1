package ru.pelraro.search.metasearch.data.auth

/**
 * The host app's accounts as the search sees them: gives the active account's access token for the
 * search's client id, through [Callback].
 */
interface MetasearchAuthProvider {

    fun getAuthData(clientId: String, callback: Callback)

    interface Callback {

        fun onSuccess(authData: MetasearchAuthData)

        fun onError(error: Throwable)
    }
}
