/*
 * Carries out the three Custom Tab actions for a link: copying it to the clipboard with a toast,
 * opening it through an app chooser, or sharing it as plain text. handleAction maps the action
 * string to one of these; any other string does nothing. After each action succeeds, every
 * registered action listener is notified, so listeners are skipped if starting an activity throws.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.net.toUri
import ru.pelraro.webcomponent.R

class CustomTabActionResolver {

    /**
     * The clip carries the URL as one plain-text item, labelled with the caller's label. The toast
     * and the listener callbacks follow only after setPrimaryClip returns.
     */
    private fun copyToClipboard(context: Context, label: String, url: String) {
        val clip = ClipData(
            label,
            arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
            ClipData.Item(url)
        )

        clipboardManager(context).setPrimaryClip(clip)
        showToast(context, R.string.link_copied)

        for (listener in CustomTabConfiguration.actionListeners()) {
            listener.onLinkCopied()
        }
    }

    private fun clipboardManager(context: Context) =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun openWithChooser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = url.toUri()
        }

        val chooser = Intent.createChooser(intent, context.getString(R.string.action_open_in)).apply {
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. Assigning
            // flags replaces any flags the chooser intent already had.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.startActivity(chooser)

        for (listener in CustomTabConfiguration.actionListeners()) {
            listener.onOpenWith()
        }
    }

    private fun shareText(
        context: Context,
        url: String
    ) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }

        val chooser = Intent.createChooser(intent, "Share").apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.startActivity(chooser)

        for (listener in CustomTabConfiguration.actionListeners()) {
            listener.onLinkShared()
        }
    }

    private fun showToast(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * The strings here are the same ones CustomTab registers for its share button and menu items,
     * so changing one side requires changing the other.
     */
    fun handleAction(context: Context, action: String, url: String) {
        when (action) {
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy" -> {
                val label = context.getString(R.string.action_copy_link)
                copyToClipboard(context, label, url)
            }

            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_open" -> {
                openWithChooser(context, url)
            }

            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_share" -> {
                shareText(context, url)
            }
        }
    }

    companion object
}
