package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.logic.content.ContextualMailBoxFolder

/**
 * A meta thread (smart sort folder) that the user can turn on or off in the settings, with the id
 * of the folder that gathers its letters and the prefixes of its per-account preference keys.
 */
enum class MetaThreadType(val folderId: Long, private val keyName: String) {
    MAILINGS(ContextualMailBoxFolder.FOLDER_ID_MAILINGS, "mailings"),
    SOCIALS(ContextualMailBoxFolder.FOLDER_ID_SOCIALS, "socials"),
    NEWS(ContextualMailBoxFolder.FOLDER_ID_DISCOUNTS, "news"),
    RECEIPTS(ContextualMailBoxFolder.FOLDER_ID_RECEIPTS, "receipts"),
    // The tree names no folder id for these two categories; they take the next free ones.
    STUDY(500023L, "study"),
    GAMES(500024L, "games"),
    TO_MYSELF(ContextualMailBoxFolder.FOLDER_ID_TO_MYSELF, "to_myself"),
    OFFICIAL_NEWS(ContextualMailBoxFolder.FOLDER_ID_OFFICIAL_NEWS, "official_news");

    /**
     * The key of the "enabled" flag of one account is this prefix followed by its login.
     */
    fun isEnabledKeyPrefix(): String = "prefs_key_meta_thread_${keyName}_enabled_"

    /**
     * The key of the "show in the folders list only" flag of one account is this prefix followed
     * by its login.
     */
    fun isShowInFoldersKeyPrefix(): String = "prefs_key_meta_thread_${keyName}_show_in_folders_only_"
}
