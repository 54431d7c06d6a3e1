package ru.pelraro.dynamicfeature.scanner

import ru.pelraro.dynamicfeature.installer.DynamicFeatureAccessor

/** The entry object of the payments scanner module. */
interface ScannerFeatureAccessor : DynamicFeatureAccessor
