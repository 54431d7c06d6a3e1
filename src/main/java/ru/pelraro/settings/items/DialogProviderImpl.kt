/*
 * Shows dialogs targeted at one fragment and keeps a listener per Key so results can be routed
 * back by key.
 */
package ru.pelraro.settings.items

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

class DialogProviderImpl(
    private val fragment: Fragment
) : DialogProvider, DialogProvider.Listener {
    private val listeners = mutableMapOf<DialogProvider.Key, DialogProvider.Listener>()

    override fun showDialog(dialogFragment: DialogFragment, requestKey: DialogProvider.Key, listener: DialogProvider.Listener) {
        dialogFragment.setTargetFragment(fragment, requestKey.code)
        // The !! throws if the fragment has no fragment manager; uniqueId becomes the dialog tag
        // that deliverResult reads back into the Key.
        dialogFragment.show(fragment.fragmentManager!!, requestKey.uniqueId)
        listeners[requestKey] = listener
    }

    override fun onDialogResult(requestKey: DialogProvider.Key, data: Bundle) {
        listeners[requestKey]?.onDialogResult(requestKey, data)
    }
}
