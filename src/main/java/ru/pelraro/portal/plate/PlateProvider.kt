package ru.pelraro.portal.plate

import kotlinx.coroutines.flow.Flow

/**
 * A portal feature that gives the plate to show above the letter list, as it changes (null when
 * there is none).
 */
interface PlateProvider {

    val state: Flow<PlateState?>
}
