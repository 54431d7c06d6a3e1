/*
 * Provides a dialog fragment base that pairs each show with a single close notification. When the
 * manager's state is not saved, show and showNow reset the closed flag, notify the tracker and
 * register the theme observer. Each of dismiss, dismissAllowingStateLoss and onDismiss calls
 * handleClose, which uses the closed flag so that only the first of them notifies the tracker and
 * unregisters the observer. A theme change dismisses the dialog with state loss allowed. The
 * overload of show that takes a transaction throws instead of showing.
 */
package com.vk.core.ui.bottomsheet

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.vk.palette.VkThemeHelperBase
import com.vk.palette.VkThemeHelperBridge

abstract class BaseModalDialogFragment : AppCompatDialogFragment() {

    /**
     * Held as one instance so that removeOnThemeChangedObserver receives the same object that was
     * added.
     */
    private val themeObserver = VkThemeHelperBridge.OnThemeChangedObserver {
        dismissOnThemeChange()
    }

    protected var tracker: TrackingEventDelegate? = null
    private var closed = false

    override fun dismiss() {
        super.dismiss()
        handleClose()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        handleClose()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        handleClose()
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        throw NotImplementedError()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // When state is already saved, the call is silently ignored, so no transaction runs, no
        // tracker event fires and no observer is added.
        if (!manager.isStateSaved) {
            super.show(manager, tag)
            closed = false
            tracker?.onDialogFragmentOpen()
            VkThemeHelperBase.addOnThemeChangedWeakObserver(themeObserver)
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (!manager.isStateSaved) {
            super.showNow(manager, tag)
            closed = false
            tracker?.onDialogFragmentOpen()
            VkThemeHelperBase.addOnThemeChangedWeakObserver(themeObserver)
        }
    }

    // Runs the close handling only once per shown dialog, whichever dismiss path fires first
    private fun handleClose() {
        if (closed) return
        closed = true
        tracker?.onDialogFragmentClose()
        VkThemeHelperBase.removeOnThemeChangedObserver(themeObserver)
    }

    private fun dismissOnThemeChange() {
        dismissAllowingStateLoss()
    }

    interface TrackingEventDelegate {
        fun onDialogFragmentOpen()
        fun onDialogFragmentClose()
    }
}
