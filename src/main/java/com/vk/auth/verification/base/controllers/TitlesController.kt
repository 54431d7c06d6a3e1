/*
 * Sets the title, subtitles and code-field hint of the verification screen to match the current
 * code state. The title resource is fixed once at construction. updateTitlesByState then takes one
 * branch per state type. Views that a branch doesn't touch keep the values from earlier calls, and
 * a state type not listed changes nothing.
 */
package com.vk.auth.verification.base.controllers

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.CodeState
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase

internal class TitlesController(
    view: View,
    private val phoneMask: String,
    presenterInfo: CheckPresenterInfo,
    isSignUp: Boolean
) {

    private val title: TextView = view.findViewById(R.id.title)
    private val firstSubtitle: TextView = view.findViewById(R.id.first_subtitle)
    private val secondSubtitle: TextView = view.findViewById(R.id.second_subtitle)
    private val codeEditText = view.findViewById<TextView>(R.id.code_edit_text)
    private val context = view.context
    private val resources = context.resources
    /**
     * The "confirm number" title appears only for a SignUp presenter with isSignUp true; every
     * other case uses the "enter" title.
     */
    private val titleResId = if (presenterInfo is CheckPresenterInfo.SignUp) {
        if (isSignUp) R.string.vk_auth_confirm_number else R.string.vk_auth_confirm_enter
    } else {
        R.string.vk_auth_confirm_enter
    }

    fun updateTitlesByState(codeState: CodeState) {
        if (codeState is CodeState.SmsWait) {
            title.setText(titleResId)
            firstSubtitle.setText(R.string.vk_auth_sms_was_sent)
            codeEditText.setHint(R.string.vk_auth_sms_code)
            // The phone mask is shown after its asterisks are replaced.
            secondSubtitle.text = VkPhoneFormatUtils.replacePhoneAsterisks(phoneMask)
            secondSubtitle.setVisible()
        } else if (codeState is CodeState.CallResetWithPhoneWait) {
            // The title isn't set here, so it keeps whatever an earlier state put there.
            firstSubtitle.setText(R.string.vk_auth_call_reset_subtitle_phone)
            secondSubtitle.setVisible()
            codeEditText.hint = ""
            // For example, a caller mask of "+7-XXX" is shown as "+7 •••".
            secondSubtitle.text = codeState.callerPhoneMask.replace('-', ' ').replace('X', '•')
        } else if (codeState is CodeState.CallResetWait) {
            val digitsCount = codeState.digitsCount
            title.setText(titleResId)
            codeEditText.hint = ""
            // digitsCount both picks the plural form and fills it in. For example, 4 gives the
            // phrase for four digits.
            val string = resources.getQuantityString(R.plurals.vk_auth_call_reset_title, digitsCount, digitsCount)

            val subtitleText = resources.getString(R.string.vk_auth_robot_will_call_last_digits, string)
            val text = SpannableString(subtitleText)
            // Only the first occurrence of the plural phrase in the full subtitle gets the theme's
            // primary text color.
            text.setSpan(
                    ForegroundColorSpan(VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary)),
                    subtitleText.indexOf(string),
                    subtitleText.indexOf(string) + string.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            firstSubtitle.text = text
            secondSubtitle.setGone()
        } else if (codeState is CodeState.AppWait) {
            title.setText(titleResId)
            codeEditText.setHint(R.string.vk_auth_code_by_app)
            firstSubtitle.setText(R.string.vk_auth_code_was_sent_by_app)
            secondSubtitle.setGone()
        } else if (codeState is CodeState.VoiceCallWait) {
            firstSubtitle.setText(R.string.vk_auth_robot_will_call)
            codeEditText.hint = ""
            secondSubtitle.setGone()
        } else if (codeState is CodeState.EmailWait) {
            firstSubtitle.setText(R.string.vk_auth_email_was_sent)
            codeEditText.hint = ""
            // No text is assigned, so the second subtitle shows whatever it held before.
            secondSubtitle.setVisible()
        } else if (codeState is CodeState.CheckAccess) {
            firstSubtitle.setText(R.string.vk_auth_sms_was_sent_no_phone)
            codeEditText.setHint(R.string.vk_auth_sms_code)
            secondSubtitle.setVisible()
        }
    }
}
