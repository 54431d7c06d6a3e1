/*
 * Declares the smart sort operations: a setter for each flag per type, plus channels that stream
 * the model list and Int error messages.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.march.channel.DataChannel

interface SmartSortInteractor {

    fun setEnabled(type: MetaThreadType, enabled: Boolean)

    fun setShowInFoldersListOnly(type: MetaThreadType, value: Boolean)

    fun getState(): DataChannel<List<MetaThreadViewModel>>

    fun getErrorMessage(): DataChannel<Int>

}
