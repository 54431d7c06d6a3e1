/*
 * Shows a captcha image in a bottom sheet, takes the typed code and hands it over through the
 * shared companion field lastKey. Image URL and size come from the arguments built by getInstance.
 * Submitting stores the code, marks the sheet as submitted, signals VKValidationLocker and cancels
 * the dialog. onDismiss clears lastKey only when nothing was submitted, and it signals again.
 */
package com.vk.auth.captcha

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.appcompat.view.ContextThemeWrapper
import com.vk.api.sdk.utils.VKUtils
import com.vk.api.sdk.utils.VKValidationLocker
import com.vk.auth.common.R
import com.vk.auth.ui.VkLoadingButton
import com.vk.core.extensions.isNotEmpty
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.SimpleTextWatcher
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.superapp.bridges.superappImage
import kotlin.math.max

class SakCaptchaFragment : ModalBottomSheet() {

    private var captchaImageView: VKPlaceholderView? = null
    private var codeEditText: EditText? = null
    private var submitButton: VkLoadingButton? = null
    /**
     * This flag is set by submit before the dialog is cancelled, so that onDismiss keeps the
     * entered key.
     */
    private var submitted = false

    override fun getTheme(): Int = R.style.VkIdBModalFloatingBottomSheetTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(ContextThemeWrapper(requireContext(), theme))
            .inflate(R.layout.vk_sak_captcha_fragment, null, false)
        setCustomView(contentView, true)
        captchaImageView = contentView.findViewById(R.id.captcha_img)
        codeEditText = contentView.findViewById(R.id.captcha_code)
        submitButton = contentView.findViewById(R.id.captcha_btn)

        // A missing or smaller size becomes the default, and the result is scaled by density but
        // never shrunk below 1x. For example, width 100 at density 2.75 gives max(130, 100) * 2.75
        // = 357.5, which becomes 357 px; width 200 at density 0.75 stays 200.
        val width = max(
            CAPTCHA_DEFAULT_WIDTH,
            (arguments?.getInt("width") ?: -1).toFloat()
        ) * max(1.0f, VKUtils.density())

        val height = max(
            CAPTCHA_DEFAULT_HEIGHT,
            (arguments?.getInt("height") ?: -1).toFloat()
        ) * max(1.0f, VKUtils.density())

        // toInt truncates the fractional pixel rather than rounding it.
        captchaImageView?.layoutParams?.width = width.toInt()
        captchaImageView?.layoutParams?.height = height.toInt()

        val imageController: VKImageController<View> = superappImage.factory.create(requireContext())
        captchaImageView?.replaceWith(imageController.view)

        codeEditText?.requestFocus()
        codeEditText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The submit button is enabled only while the field holds at least one character.
                submitButton?.isEnabled = s.isNotEmpty()
            }
        })
        // Only the IME send action submits; any other action returns false, so the default editor
        // handling still runs.
        codeEditText?.setOnEditorActionListener(OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submit()
                return@OnEditorActionListener true
            }
            false
        })

        // The initial state is set here because the watcher fires only on later text changes.
        submitButton?.isEnabled = codeEditText?.text.isNotEmpty()
        submitButton?.setOnClickListener { submit() }
        // The URL is null if the arguments lack it, and it is passed to load unchanged.
        val url: String? = getArguments()?.getString("url")
        val roundingParams: VKImageController.RoundingParams =
            VKImageController.RoundingParams(12.0f)
        imageController.load(
            url, VKImageController.ImageParams(
                roundingParams = roundingParams,
                borderWidth = 2f,
                borderColor = contentView.context.resolveColor(R.attr.vk_image_border)
            )
        )


        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!submitted) {
            // After a dismissal without submission, lastKey is null, so no code from an earlier
            // sheet remains.
            lastKey = null
        }
        VKValidationLocker.signal()
        super.onDismiss(dialog)
    }

    private fun submit() {
        // The key is stored before the signal so that anything woken by the signal already sees
        // it.
        lastKey = codeEditText?.text.toString()
        submitted = true
        VKValidationLocker.signal()
        dialog?.cancel()
    }

    companion object {
        const val TAG: String = "SAK_CAPTCHA"

        const val CAPTCHA_DEFAULT_WIDTH = 130.0f
        const val CAPTCHA_DEFAULT_HEIGHT = 50.0f

        /**
         * This field is shared by all instances and outlives the fragment. It holds the last
         * submitted code, or null after a dismissal without one.
         */
        var lastKey: String? = null

        /**
         * A null height or width is stored as -1, which onCreateDialog replaces with the default
         * size.
         */
        fun getInstance(img: String, height: Int? = null, width: Int? = null) =
            SakCaptchaFragment().apply {
                arguments = Bundle(3).apply {
                    putString("url", img)
                    putInt("height", height ?: -1)
                    putInt("width", width ?: -1)
                }
            }
    }
}
