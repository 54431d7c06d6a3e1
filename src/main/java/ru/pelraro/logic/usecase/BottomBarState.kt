package ru.pelraro.logic.usecase

/**
 * What the list screen shows at its bottom: the app's bar, or the bar of mass operations over
 * the listed items.
 */
sealed class BottomBarState {

    object AppBar : BottomBarState()

    data class MassOperationBar(
        val actionTypes: List<*>,
        val itemsForRead: List<*>,
        val itemsForFavorites: List<*>
    ) : BottomBarState()
}
