/*
 * Saves login debug logs and reports whether the save succeeded.
 */
package ru.pelraro.ui.auth.universal.logscollector

interface LoginLogsInteractor {

    suspend fun saveLogs(): Boolean

}
