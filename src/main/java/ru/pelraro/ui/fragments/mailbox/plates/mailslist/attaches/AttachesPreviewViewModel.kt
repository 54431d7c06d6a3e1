package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import ru.pelraro.logic.content.AttachInformation

/**
 * The previews strip of one row: its attachments (null slots while they are not loaded yet) and
 * the scroll position to restore.
 */
data class AttachesPreviewViewModel(
    val items: List<AttachInformation?>,
    val position: Int
)
