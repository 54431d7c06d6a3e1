package ru.pelraro.ui.quickactions

/**
 * Actions that take the item out of the list (delete, archive) pass closesOnAction = false: the
 * item goes away, so there is nothing to close.
 */
class QuickActionInfoImpl(
    private val iconResId: Int,
    private val colors: QuickActionColor,
    private val labelResId: Int?,
    val analyticId: String? = null,
    private val closesOnAction: Boolean = true
) : QuickActionInfo {

    override val icon: Int
        get() = iconResId

    override val color: QuickActionColor
        get() = colors

    override val label: Int?
        get() = labelResId

    override fun closesOnAction(): Boolean = closesOnAction
}
