package ru.pelraro.logic.folders.interactor

/**
 * The params of the lists a folder screen loads itself: a folder, or a folder narrowed by a
 * filter.
 */
interface AbstractFolderItemsParams<ID> : ItemsListParams<ID>
