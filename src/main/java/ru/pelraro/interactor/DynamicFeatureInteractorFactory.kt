/*
 * Supplies a DynamicFeatureInteractor to code that asks for one.
 */
package ru.pelraro.interactor

import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor

interface DynamicFeatureInteractorFactory {
    fun getDynamicFeatureInteractor(): DynamicFeatureInteractor
}
