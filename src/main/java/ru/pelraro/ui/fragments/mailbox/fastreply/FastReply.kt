package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * One reply of the quick reply carousel: the text it shows and, for a deeplink reply, the deeplink
 * reply it opens (null for a plain smart reply).
 */
class FastReply(val text: String, val kind: DeepFastReply?)
