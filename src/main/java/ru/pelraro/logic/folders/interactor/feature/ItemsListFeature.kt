/*
 * Adds default no-op start and cleanUp hooks to list features.
 */
package ru.pelraro.logic.folders.interactor.feature

interface ItemsListFeature {
    fun start() {
    }

    fun cleanUp() {
    }
}
