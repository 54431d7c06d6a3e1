/*
 * Carries one metathread type with its two mutable settings flags and converts them, through
 * toEnableState, into an enable state keyed by the type's folder id.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.logic.content.MetaThreadEnableState

data class MetaThreadViewModel(
        val type: MetaThreadType,
        var isEnabled: Boolean,
        var showInFoldersListOnly: Boolean
) {

    companion object {

        fun MetaThreadViewModel.toEnableState(): MetaThreadEnableState {
            return MetaThreadEnableState(type.folderId,
                    MetaThreadEnableState.State.from(isEnabled, showInFoldersListOnly))
        }

    }

}
