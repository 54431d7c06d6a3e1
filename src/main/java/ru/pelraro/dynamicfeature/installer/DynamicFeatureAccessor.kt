package ru.pelraro.dynamicfeature.installer

/**
 * The entry object of a dynamically installed module, through which the app reaches the module's
 * code once it is installed.
 */
interface DynamicFeatureAccessor
