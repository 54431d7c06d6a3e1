package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import android.preference.PreferenceManager

/**
 * Gives the store of the restore params (the app's default preferences); the Locator holds it.
 */
class ReturnParamsStoreFactory(private val context: Context) {

    fun create(): ReturnParamsStore =
        SharedPrefsReturnParamsStore(PreferenceManager.getDefaultSharedPreferences(context))
}
