/*
 * Drives the lower block of a code-verification screen: the continue button, the retry button, the
 * countdown info text and the login-by-password link. Each public method copies the current
 * immutable snapshot with one or two fields changed and hands it to applyState. applyState pushes
 * every field to the views and stores the snapshot only at the end, so the constraint step can
 * compare the old and new values. Vertical constraints are rebuilt only when the password link's
 * visibility or the error flag changes.
 */
package com.vk.auth.verification.base.controllers

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vk.auth.common.R
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.verification.base.CodeState
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.util.Screen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class ButtonsController(
    private val container: ConstraintLayout,
    private val restoreClickListener: View.OnClickListener,
    private val resendClickListener: (Boolean) -> View.OnClickListener,
    loginByPasswordClickListener: View.OnClickListener,
    private val login: String?
) {

    /**
     * Immutable snapshot of everything shown. The defaults give no code state, the retry button
     * hidden, continue disabled, the password link hidden and no error.
     */
    private data class ButtonContainerState(
        val codeState: CodeState? = null,
        val isRetryVisible: Boolean = false,
        val isContinueEnable: Boolean = false, //  По-умолчанию он выключен.
        val isLoginByPasswordVisible: Boolean = false,
        val isInErrorState: Boolean = false
    )

    private val retryButton: TextView = container.findViewById(R.id.retry_button)
    private val infoText: TextView = container.findViewById(R.id.info_text)
    private val continueButton: VkLoadingButton = container.findViewById(R.id.continue_btn)
    private val loginByPasswordView = container.findViewById<View>(R.id.login_by_password)
    private val resources = container.resources
    /**
     * Last applied snapshot, read by applyBarrierChange to detect a layout change.
     */
    private var state = ButtonContainerState()

    init {
        // The defaults equal the current state, so the barrier diff finds nothing and the XML
        // constraints stay. With a null code state the texts are left untouched, continue is
        // disabled and only the info text is visible.
        applyState(ButtonContainerState())
        loginByPasswordView.setOnClickListener(loginByPasswordClickListener)
    }

    private fun applyState(newState: ButtonContainerState) {
        applyContinueButtonState(newState)
        applyInfoTextState(newState)
        applyLoginByPasswordState(newState)
        applyRetryButtonState(newState)
        applyBarrierChange(newState)

        // Stored last because applyBarrierChange must see the previous snapshot.
        state = newState
    }

    private fun applyContinueButtonState(newState: ButtonContainerState) {
        continueButton.isEnabled = newState.isContinueEnable
    }

    private fun applyInfoTextState(newState: ButtonContainerState) {
        // Until a code state arrives, the texts and click listeners stay untouched.
        val codeState = newState.codeState ?: return
        if (codeState is CodeState.AppWait) {
            retryButton.setText(R.string.vk_auth_confirm_another_way)
            // With no login, the resend listener is built with false; otherwise the retry button
            // opens the restore flow.
            if (login.isNullOrEmpty()) {
                retryButton.setOnClickListener(resendClickListener(false))
            } else {
                retryButton.setOnClickListener(restoreClickListener)
            }
        } else {
            // When the previous and next states are equal, the button reads "again" and the resend
            // listener gets true; otherwise it offers another way and gets false.
            val same = codeState?.prev() == codeState?.next()
            val button = if (same) R.string.vk_auth_confirm_again else R.string.vk_auth_confirm_another_way
            retryButton.setText(button)
            retryButton.setOnClickListener(resendClickListener(same))
        }
        if (codeState is CodeState.WithTime) {
            // Remaining milliseconds, clamped at zero. For example, initTime 10000 plus delay
            // 60000 minus now 25000 gives 45000, which formats as 00:45.
            val nextTime = Math.max(0L, codeState.initTime + codeState.delay - System.currentTimeMillis())
            // UTC keeps a plain millisecond count from being shifted by the local offset. Only
            // minutes and seconds are shown, so 3660000 prints as 01:00.
            val timeString = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(nextTime))
            // SmsWait has its own wording; other timed states use the generic text with the "via
            // SMS" string inserted.
            val string = when (codeState) {
                is CodeState.SmsWait -> resources.getString(R.string.vk_auth_sms_will_be_received_during, timeString)
                else -> resources.getString(R.string.vk_auth_confirm_in, resources.getString(R.string.vk_auth_confirm_via_sms), timeString)
            }
            // Set even while the retry button hides the info text. The countdown refreshes only
            // when a later applyState runs this step again.
            infoText.text = string
        }
    }

    private fun applyLoginByPasswordState(newState: ButtonContainerState) {
        loginByPasswordView.setVisibleOrGone(newState.isLoginByPasswordVisible)
    }

    private fun applyRetryButtonState(newState: ButtonContainerState) {
        // The retry button and the info text share one slot; exactly one of them is visible.
        if (newState.isRetryVisible) {
            retryButton.setVisible()
            infoText.setGone()
        } else {
            retryButton.setGone()
            infoText.setVisible()
        }
    }

    private fun applyBarrierChange(newState: ButtonContainerState) {
        // Cloning and reapplying constraints is skipped unless one of the two layout-relevant
        // flags differs.
        if (state.isLoginByPasswordVisible != newState.isLoginByPasswordVisible || state.isInErrorState != newState.isInErrorState) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(container)
            // Old top and bottom links of these three views are removed so the new connections
            // don't combine with them.
            for (i in listOf(R.id.continue_btn, R.id.info_text, R.id.retry_button)) {
                constraintSet.clear(i, ConstraintSet.TOP)
                constraintSet.clear(i, ConstraintSet.BOTTOM)
            }
            // Every connection below uses this same margin.
            val padding = Screen.dp(12)
            // With the password link, continue sits between the lower barrier and the link, and
            // the info text and retry button hang under the error subtitle or the code container.
            // Without the link, continue goes right under the code container, and the info text
            // and retry button are pinned above the link.
            if (newState.isLoginByPasswordVisible) {
                constraintSet.connect(R.id.continue_btn, ConstraintSet.TOP, R.id.info_buttons_bottom_barrier, ConstraintSet.BOTTOM, padding)
                constraintSet.connect(R.id.continue_btn, ConstraintSet.BOTTOM, R.id.login_by_password, ConstraintSet.TOP, padding)

                val startId = if (newState.isInErrorState) R.id.error_subtitle else R.id.code_container
                constraintSet.connect(R.id.info_text, ConstraintSet.TOP, startId, ConstraintSet.BOTTOM, padding)
                constraintSet.connect(R.id.retry_button, ConstraintSet.TOP, startId, ConstraintSet.BOTTOM, padding)
            } else {
                constraintSet.connect(R.id.continue_btn, ConstraintSet.TOP, R.id.code_container, ConstraintSet.BOTTOM, padding)
                constraintSet.connect(R.id.continue_btn, ConstraintSet.BOTTOM, R.id.info_buttons_top_barrier, ConstraintSet.TOP, padding)
                constraintSet.connect(R.id.info_text, ConstraintSet.BOTTOM, R.id.login_by_password, ConstraintSet.TOP, padding)
                constraintSet.connect(R.id.retry_button, ConstraintSet.BOTTOM, R.id.login_by_password, ConstraintSet.TOP, padding)
            }
            constraintSet.applyTo(container)
        }
    }

    fun updateButtonsByState(codeState: CodeState) {
        // Retry is shown only for NotReceive; the continue, password and error fields carry over.
        applyState(state.copy(codeState = codeState, isRetryVisible = codeState is CodeState.NotReceive))
    }

    fun lockContinueButton() {
        applyState(state.copy(isContinueEnable = false))
    }

    fun unlockContinueButton() {
        applyState(state.copy(isContinueEnable = true))
    }

    fun setLoginByPasswordVisible() {
        applyState(state.copy(isLoginByPasswordVisible = true))
    }

    fun setErrorState(isInErrorState: Boolean) {
        applyState(state.copy(isInErrorState = isInErrorState))
    }

    companion object
}
