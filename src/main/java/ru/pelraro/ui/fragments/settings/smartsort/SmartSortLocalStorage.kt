package ru.pelraro.ui.fragments.settings.smartsort

/**
 * The per-account smart sort flags the user set on this device, one pair per meta thread type.
 */
interface SmartSortLocalStorage {

    fun setEnabled(type: MetaThreadType, login: String, enabled: Boolean)

    fun isEnabled(type: MetaThreadType, login: String): Boolean

    fun setShowInFoldersListOnly(type: MetaThreadType, login: String, value: Boolean)

    fun isShowInFoldersListOnly(type: MetaThreadType, login: String): Boolean
}
