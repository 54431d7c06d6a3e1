/*
 * Returns a cloud token, using the locally stored one when present. If none is stored, it gets
 * auth data, exchanges that token with the remote source, and saves the result.
 */
package ru.pelraro.search.metasearch.data.repository

import ru.pelraro.search.metasearch.data.auth.AuthProviderSuspendWrapper
import ru.pelraro.search.metasearch.data.datasource.AuthLocalDataSource
import ru.pelraro.search.metasearch.data.datasource.AuthRemoteDataSource

internal class AuthRepository(
    private val localDataSource: AuthLocalDataSource,
    private val remoteDataSource: AuthRemoteDataSource,
    private val authProviderSuspendWrapper: AuthProviderSuspendWrapper
) {

    suspend fun getToken(): String {
        return localDataSource.getCloudToken() ?: updateCloudToken()
    }

    suspend fun updateCloudToken(): String {
        val metasearchAuthData = authProviderSuspendWrapper.getAuthData()
        // The token is saved before it is returned, so the next getToken call finds it locally; if
        // the fetch throws, nothing is saved.
        return remoteDataSource.fetchToken(metasearchAuthData.token)
            .also { tokenData -> localDataSource.saveToken(tokenData) }.token
    }
}
