package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.ui.fragments.mailbox.EditModeController

interface ItemsActionsFeature : ItemsListFeature {

    /**
     * The list params may be null.
     */
    fun startEditing(editModeController: EditModeController, itemsListParams: ItemsListParams<*>?)

    fun stopEditing(editModeController: EditModeController, itemsListParams: ItemsListParams<*>?)
}
