/*
 * Gives callers the coordinator layout, which may be null.
 */
package ru.pelraro.ui

import androidx.coordinatorlayout.widget.CoordinatorLayout

interface CoordinatorLayoutResolver {
    fun getCoordinatorLayout(): CoordinatorLayout?
}
