package ru.pelraro.config

/**
 * What a tap on a quick reply bubble does: append its text to the reply or open the editor with it.
 */
enum class BubbleAction { APPEND, OPEN_EDIT }
