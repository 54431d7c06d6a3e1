/*
 * Holds the chooser's flat row list: a header for chosen apps, the enabled apps in input order, a
 * second header, then the disabled apps. Callers reorder the list through swaps and convert row
 * positions to header-free indices with adjustIndex.
 */
package ru.pelraro.portal.kit.view.chooser

import java.util.Collections

import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.model.ChoosableApp

internal class AppsChooserItemsList(choosableApps: List<ChoosableApp>) {

    private val items = buildItems(choosableApps)

    fun getItem(index: Int): AppsChooserItem {
        return items[index]
    }

    fun indexOfApp(appId: String): Int = items.indexOfFirst { it.id() == appId }

    // Index of the last category header (view type 1), or -1 if there is none
    fun lastCategoryIndex(): Int {
        return items.indexOfLast {
            it.viewType() == 1
        }
    }

    fun getItemOrNull(index: Int): AppsChooserItem? = items.getOrNull(index)

    /**
     * Removes header rows from a position by subtracting one header at or before the last header
     * and two after it, then clamps to 0..size-3. For [H, A, H2, C, D], D at 4 gives 2, A at 1
     * gives 0, and H at 0 gives -1, clamped to 0.
     */
    fun adjustIndex(itemIndex: Int): Int {
        val categoriesCount = if (itemIndex > lastCategoryIndex()) 2 else 1
        val categoryAdjustedPosition = itemIndex - categoriesCount

        return categoryAdjustedPosition.coerceIn(0, items.size - 1 - 2)
    }

    fun size(): Int = items.size

    fun swapItems(i: Int, j: Int) {
        Collections.swap(items, i, j)
    }

    /**
     * Sets the last header's flag to whether no rows follow it, and returns true only when that
     * changes the flag. It needs at least one header, because index -1 would throw.
     */
    fun updateCategoryFlag(): Boolean {
        val item = items[lastCategoryIndex()] as CategoryItem
        val isDisplayed = item.isDisplayed()

        val shouldBeDisplayed = lastCategoryIndex() == items.size - 1

        item.setDisplayed(shouldBeDisplayed)

        return isDisplayed != shouldBeDisplayed
    }

    private fun buildItems(
        choosableApps: List<ChoosableApp>
    ): MutableList<AppsChooserItem> {
        val categorizedItems = ArrayList<AppsChooserItem>(choosableApps.size + 2).apply {
            add(
                CategoryItem("chosenCategory", R.string.chosen_apps_category, false)
            )

            val restItems = mutableListOf<AppItem>()
            choosableApps.forEach {
                if (it.isEnabled) {
                    add(it.toAppItem())
                } else {
                    restItems += it.toAppItem()
                }
            }

            add(
                CategoryItem("notChosenCategory", R.string.not_chosen_apps_category, restItems.isEmpty())
            )

            addAll(restItems)
        }
        return categorizedItems
    }

    private fun ChoosableApp.toAppItem(): AppItem {
        return AppItem(
            appId = id,
            logoUrl = logoUrl,
            isChosen = isEnabled,
            orientation = orientation,
            isLockable = isFixed
        )
    }

    companion object
}
