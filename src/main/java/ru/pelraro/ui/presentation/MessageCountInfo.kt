package ru.pelraro.ui.presentation

/**
 * The counts an operation confirmation shows: how many dialogs (threads, or single letters) and
 * how many letters the operation touches.
 */
data class MessageCountInfo(val dialogNumber: Int, val messageNumber: Int)
