package ru.pelraro.data.entities

/**
 * The smart replies offered for one letter, and whether they are the staged (experiment) set.
 * The set is a default one when its first reply is a default option.
 */
data class SmartReplyInfo(val replies: List<SmartReply>, val isStage: Boolean) {

    val isDefault: Boolean
        get() = replies.firstOrNull()?.isDefault == true
}
