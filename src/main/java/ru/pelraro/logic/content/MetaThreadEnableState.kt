package ru.pelraro.logic.content

/**
 * Whether one meta-thread category (known by its folder id) gathers its letters, and whether it
 * then shows only in the folders list rather than in the inbox as well.
 */
data class MetaThreadEnableState(val folderId: Long, val state: State) {

    val isEnabled: Boolean
        get() = state != State.DISABLED

    enum class State {
        DISABLED,
        ENABLED,
        FOLDERS_LIST_ONLY;

        companion object {
            @JvmStatic
            fun from(isEnabled: Boolean, showInFoldersListOnly: Boolean): State = when {
                !isEnabled -> DISABLED
                showInFoldersListOnly -> FOLDERS_LIST_ONLY
                else -> ENABLED
            }
        }
    }
}
