/*
 * Declares the contract for building the scanner dynamic-feature presenter from a
 * DynamicFeaturePresenter.View.
 */
package ru.pelraro.presenter

import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.scanner.ScannerFeaturePresenter

interface DynamicFeaturePresenterFactory {
    fun createScannerFeaturePresenter(view: DynamicFeaturePresenter.View): ScannerFeaturePresenter
}
