package ru.pelraro.logic.usecase

/**
 * What a mail list's action bar shows: the folder (none while unknown) and how many items are
 * selected.
 */
data class ActionBarState(val folderId: Long?, val selectedCount: Int)
