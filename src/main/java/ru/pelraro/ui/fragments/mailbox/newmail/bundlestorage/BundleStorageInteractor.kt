package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

/**
 * Keeps the writing screen's body and attachments state in files, so large states survive the
 * screen being recreated without going through the saved-instance Bundle.
 */
interface BundleStorageInteractor {

    /**
     * The stored attachments state as LOADED, or null when none is stored or it cannot be read.
     */
    fun restoreAttachments(): BundleLoadData?

    fun restoreBody(): BundleLoadData?

    /**
     * Writes the payload; false when it could not be written.
     */
    fun saveAttachments(data: BundleLoadData): Boolean

    fun saveBody(data: BundleLoadData): Boolean

    /**
     * Deletes whatever is stored.
     */
    fun clear()
}
