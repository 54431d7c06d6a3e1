/*
 * Declares how settings items open dialogs and get results back: a Key pairs a request code with a
 * unique id, and deliverResult rebuilds it from a dialog's target request code and tag.
 */
package ru.pelraro.settings.items

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

interface DialogProvider {
    interface Listener {
        fun onDialogResult(requestKey: Key, data: Bundle)
    }

    fun showDialog(dialogFragment: DialogFragment, requestKey: Key, listener: Listener)

    companion object {
        // Hands the dialog result to its target fragment when that fragment is a listener
        fun deliverResult(dialog: DialogFragment, data: Bundle) {
            val listener = dialog.targetFragment as? Listener
            val key = Key(dialog.targetRequestCode, dialog.tag ?: "")
            listener?.onDialogResult(key, data)
        }
    }

    /**
     * Equality needs both code and uniqueId to match, so a rebuilt Key finds one stored as a map
     * key; Key(1, "a") equals Key(1, "a") but not Key(1, "b").
     */
    class Key(val code: Int, val uniqueId: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Key) return false

            if (code != other.code) return false
            if (uniqueId != other.uniqueId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code
            // Consistent with equals: code 2 and a uniqueId hash of h give 62 + h.
            result = 31 * result + uniqueId.hashCode()
            return result
        }

        override fun toString(): String {
            return "Key(code=$code, uniqueId=$uniqueId)"
        }
    }
}
