package ru.pelraro.logic.folders

import ru.pelraro.logic.header.HeaderInfo

/**
 * What opening a mail list item does: the screen that holds the list shows the letter or thread.
 */
interface OpenItemAction {

    fun onOpenItem(item: HeaderInfo)
}
