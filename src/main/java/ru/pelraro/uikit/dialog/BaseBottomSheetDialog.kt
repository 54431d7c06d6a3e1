/*
 * Base for bottom sheet dialogs that open fully expanded. After the content view is created, a
 * one-shot layout listener finds the sheet view inside the dialog and sets its behavior to
 * expanded, and it logs an error instead of crashing if that fails.
 */
package ru.pelraro.uikit.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.pelraro.uikit.R
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BaseBottomSheetDialog")
abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.b)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener waits for a layout pass, when the sheet is attached inside the dialog.
        val listener = DialogLayoutListener(view, dialog)
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    companion object {
        private val log = Log.getLog(BaseBottomSheetDialog::class.java)
    }

    private class DialogLayoutListener(
        private val targetView: View,
        private val dialog: Dialog?
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // The listener is removed first, so it runs only once even when the lookup below
            // returns early or throws.
            targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            try {
                val bottomSheet: View = dialog?.findViewById<View>(R.id.l) ?: return
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            } catch (e: Exception) {
                log.e("Unable to expand dialog!", e)
            }
        }
    }
}
