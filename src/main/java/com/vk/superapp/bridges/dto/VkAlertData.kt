package com.vk.superapp.bridges.dto

/** An alert the kit asks the app to show: a dialog with up to three buttons, or a list sheet. */
sealed class VkAlertData {

    /** A button or list entry; [payload] tells the caller which one was chosen. */
    class Action(val title: String, val payload: Any? = null)

    /** How a dialog's buttons are styled. */
    enum class DialogType { CONFIRMATION, DESTRUCTIVE, INFORMATION }

    class Dialog(
        val title: String?,
        val message: String?,
        val type: DialogType? = null,
        val positive: Action? = null,
        val negative: Action? = null,
        val neutral: Action? = null
    ) : VkAlertData()

    /** A list of [actions] under [title]. */
    class Sheet(val title: String?, val actions: List<Action>) : VkAlertData()
}
