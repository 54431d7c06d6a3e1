package ru.pelraro.portal.kit.view.chooser

import androidx.annotation.StringRes

/**
 * A row of the apps chooser: an app (view type 0) or a category header (view type 1). A header is
 * never chosen and is locked in place.
 */
internal sealed class AppsChooserItem(
    private val id: String,
    private val viewType: Int,
    private var chosen: Boolean,
    private val lockable: Boolean
) {

    fun id(): String = id

    fun viewType(): Int = viewType

    fun isChosen(): Boolean = chosen

    fun setChosen(chosen: Boolean) {
        this.chosen = chosen
    }

    fun isLockable(): Boolean = lockable
}

/**
 * An app row. A lockable app is always on and cannot be moved.
 */
internal class AppItem(
    val appId: String,
    val logoUrl: String?,
    isChosen: Boolean,
    val orientation: Int,
    isLockable: Boolean
) : AppsChooserItem(appId, VIEW_TYPE_APP, isChosen, isLockable)

/**
 * A category header. The "displayed" flag is set on the header of the unchosen apps while no app
 * follows it: the header then shows that the section is empty.
 */
internal class CategoryItem(
    id: String,
    @StringRes val titleRes: Int,
    private var displayed: Boolean
) : AppsChooserItem(id, VIEW_TYPE_CATEGORY, false, true) {

    fun isDisplayed(): Boolean = displayed

    fun setDisplayed(displayed: Boolean) {
        this.displayed = displayed
    }
}

internal const val VIEW_TYPE_APP = 0
internal const val VIEW_TYPE_CATEGORY = 1
