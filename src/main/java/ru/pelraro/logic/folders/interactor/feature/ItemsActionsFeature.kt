/*
 * Declares bulk list actions, mark all read and delete all, each taking an edit-mode controller
 * and nullable list params.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.ui.fragments.mailbox.EditModeController

interface ItemsActionsFeature : ItemsListFeature {

    fun markAllRead(editModeController: EditModeController, itemsListParams: ItemsListParams<*>?)

    fun deleteAll(editModeController: EditModeController, itemsListParams: ItemsListParams<*>?)
}
