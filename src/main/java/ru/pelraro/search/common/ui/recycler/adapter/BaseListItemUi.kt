package ru.pelraro.search.common.ui.recycler.adapter

/**
 * An item of a search list; ViewHolderProvider picks its view holder by the item's class.
 */
interface BaseListItemUi
