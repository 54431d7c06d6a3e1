package ru.pelraro.ui.quickactions

/**
 * One quick action of a swiped item: icon and label resources, its colours, and whether the item
 * closes after the action runs.
 */
interface QuickActionInfo {
    val icon: Int
    val color: QuickActionColor
    val label: Int?
    fun closesOnAction(): Boolean
}
