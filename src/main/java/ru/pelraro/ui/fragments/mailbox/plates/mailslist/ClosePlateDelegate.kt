/*
 * Remembers, per account in shared preferences, which mails-list payment plates the user closed,
 * either for one message or for a whole thread. canShowPlate checks the message key and then the
 * thread key. markPlateClosed writes them in one editor commit through apply(), which writes
 * asynchronously. The account name is part of every key, so closures do not carry over between
 * accounts.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.LoopSharedPreferences
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ClosePlateDelegate")
internal class ClosePlateDelegate(context: Context, private val account: String) {

    companion object {

        private val log = Log.getLog(ClosePlateDelegate::class.java)
    }

    /**
     * The config is read once at construction, so later config changes are not seen by this
     * instance.
     */
    private val paymentsConfig = ConfigurationRepository.from(context).configuration.mailsListPaymentPlatesConfig
    private val preferences = LoopSharedPreferences.getMailsListPlates(context)

    private fun plateClosedKey(messageId: String): String {
        // For example, account "a" and message "42" give "plate_was_closed_a_42".
        return "plate_was_closed_${account}_$messageId"
    }

    private fun threadPlateClosedKey(threadId: String): String {
        return "plate_was_closed_for_thread_${account}_$threadId"
    }

    val isMailsListPaymentEnabled: Boolean
        get() {
            return paymentsConfig.isCloseButtonEnabled
        }

    fun canShowPlate(messageId: String, threadId: String?): Boolean {
        log.d("Checking if plate for message $messageId can be shown...")
        if (preferences.getBoolean(plateClosedKey(messageId), false)) {
            log.d("Plate has been closed before for this message!")
            return false
        }
        // The thread key is consulted only when a thread id is given.
        if (threadId != null && preferences.getBoolean(threadPlateClosedKey(threadId), false)) {
            log.d("Plate has been closed before for the whole thread!")
            return false
        }
        log.d("Yes, it can be shown!")
        return true
    }

    fun markPlateClosed(messageId: String, threadId: String?, isThreadRepresentation: Boolean) {
        preferences.edit().apply {
            putBoolean(plateClosedKey(messageId), true)
            // The thread key is written only for a non-blank thread id closed from the thread
            // view; otherwise, only the message is marked.
            if (!threadId.isNullOrBlank() && isThreadRepresentation) {
                putBoolean(threadPlateClosedKey(threadId), true)
            }
        }.apply()
    }
}
