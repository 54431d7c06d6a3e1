package ru.pelraro.logic.share.impl

import android.content.Context
import ru.pelraro.logic.share.IntentProcessor

/**
 * The intent processors of the write screen: one for shares and picked files, one for the letter
 * to oneself. A new processor on each call.
 */
object IntentProcessorFactory {

    @JvmStatic
    fun createIntentProcessor(context: Context): IntentProcessor =
        ShareIntentProcessor(context.contentResolver, keepRecipients = true)

    @JvmStatic
    fun createMailToMyselfProcessor(context: Context): IntentProcessor =
        ShareIntentProcessor(context.contentResolver, keepRecipients = false)
}
