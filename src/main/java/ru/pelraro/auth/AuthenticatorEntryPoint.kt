package ru.pelraro.auth

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Lets the sign-in code outside Hilt injection (dialogs, static helpers) fetch the application-wide
 * authenticator analytics.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AuthenticatorEntryPoint {
    fun analytics(): Analytics

    companion object {
        fun obtainAnalytics(context: Context): Analytics =
            EntryPointAccessors.fromApplication(context.applicationContext, AuthenticatorEntryPoint::class.java)
                .analytics()
    }
}
