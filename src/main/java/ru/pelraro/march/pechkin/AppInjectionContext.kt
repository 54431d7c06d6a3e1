/*
 * Application-scope injection context; isAwaiting defaults to false, which skips eager provider
 * creation.
 */
package ru.pelraro.march.pechkin

import android.app.Application

data class AppInjectionContext(val app: Application, val isAwaiting: Boolean = false)
