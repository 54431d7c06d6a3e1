/*
 * Stores the body and attachments payloads with Java serialization, one fixed-named file each, in
 * the temporary files directory that DirectoryRepository gives. Only the payload is written, not
 * the state, so restore always wraps what it reads in LOADED, whatever state the data had when it
 * was saved. Read and write failures are logged and come back as false or null.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Serializes each payload into its own file under the app's temporary files directory.
 */
@LogConfig(logTag = "BundleStorageInteractorImpl", logLevel = Level.D)
class BundleStorageInteractorImpl(private val directoryRepository: DirectoryRepository) : BundleStorageInteractor {

    private val log: Log = Log.getLog(BundleStorageInteractorImpl::class.java)

    override fun restoreAttachments(): BundleLoadData? = restore(ATTACHMENTS_FILE)

    override fun restoreBody(): BundleLoadData? = restore(BODY_FILE)

    override fun saveAttachments(data: BundleLoadData): Boolean = save(ATTACHMENTS_FILE, data)

    override fun saveBody(data: BundleLoadData): Boolean = save(BODY_FILE, data)

    /**
     * File.delete returns false when the file does not exist, so clear also works when nothing is
     * stored.
     */
    override fun clear() {
        file(ATTACHMENTS_FILE).delete()
        file(BODY_FILE).delete()
    }

    private fun file(name: String) = File(directoryRepository.temporaryFilesDir, name)

    private fun save(name: String, data: BundleLoadData): Boolean {
        val target = file(name)
        // If mkdirs fails, opening the stream throws FileNotFoundException, which is an
        // IOException, so save returns false.
        target.parentFile?.mkdirs()
        return try {
            ObjectOutputStream(FileOutputStream(target)).use { it.writeObject(data.payload) }
            true
        } catch (e: IOException) {
            log.e("Unable to save $name", e)
            false
        }
    }

    private fun restore(name: String): BundleLoadData? {
        val file = file(name)
        if (!file.exists()) {
            return null
        }
        return try {
            // A file saved from a null payload restores as LOADED with a null payload; the method
            // does not return null in that case.
            val payload = FileInputStream(file).use { ObjectInputStream(it).readObject() as Serializable? }
            BundleLoadData(LoadState.LOADED, payload)
        } catch (e: IOException) {
            log.e("Unable to restore $name", e)
            null
        } catch (e: ClassNotFoundException) {
            log.e("Unable to restore $name", e)
            null
        }
    }

    companion object {
        private const val ATTACHMENTS_FILE = "new_mail_attachments_state"
        private const val BODY_FILE = "new_mail_body_state"
    }
}
