package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

import java.io.Serializable

/**
 * A piece of the writing screen's state (the letter body or the attachments editor's state) kept
 * in a file instead of the saved-instance Bundle, with where it stands.
 */
data class BundleLoadData(val state: LoadState, val payload: Serializable? = null)
