/*
 * Lets code that Hilt does not inject fetch the app-wide ConsentManager from the singleton
 * component.
 */
package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.logic.consent.ConsentManager

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ConsentEntryPoint {
    fun getConsentManager(): ConsentManager
}
