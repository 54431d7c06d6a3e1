package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

/**
 * Whether the server took the user's answer about a message's category.
 */
enum class CategoryFeedbackResult {
    Success,
    Error
}
