package com.vk.auth.verification.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How the confirmation code is being delivered right now. Each state knows the way the code was
 * sent before it ([prev]) and the way a resend would send it ([next]); when both are the same, the
 * resend repeats the current way.
 */
sealed class CodeState : Parcelable {

    abstract val prevState: CodeState?
    abstract val nextState: CodeState?

    fun prev(): CodeState? = prevState

    fun next(): CodeState? = nextState

    /** A state with a wait: the next send is possible [delay] ms after [initTime]. */
    sealed class WithTime : CodeState() {
        abstract val initTime: Long
        abstract val delay: Long
    }

    @Parcelize
    data class SmsWait(
        override val prevState: CodeState? = null,
        override val nextState: CodeState? = null,
        override val initTime: Long = System.currentTimeMillis(),
        override val delay: Long = 0L
    ) : WithTime()

    @Parcelize
    data class VoiceCallWait(
        override val prevState: CodeState? = null,
        override val nextState: CodeState? = null,
        override val initTime: Long = System.currentTimeMillis(),
        override val delay: Long = 0L
    ) : WithTime()

    /** A robot calls; the code is the last [digitsCount] digits of the calling number. */
    @Parcelize
    data class CallResetWait(
        val digitsCount: Int,
        override val prevState: CodeState? = null,
        override val nextState: CodeState? = null,
        override val initTime: Long = System.currentTimeMillis(),
        override val delay: Long = 0L
    ) : WithTime()

    /** Like [CallResetWait], showing the calling number's mask ("+7-XXX"). */
    @Parcelize
    data class CallResetWithPhoneWait(
        val callerPhoneMask: String,
        override val prevState: CodeState? = null,
        override val nextState: CodeState? = null,
        override val initTime: Long = System.currentTimeMillis(),
        override val delay: Long = 0L
    ) : WithTime()

    /** The code was sent to the user's app. */
    @Parcelize
    data class AppWait(
        override val prevState: CodeState? = null,
        override val nextState: CodeState? = null
    ) : CodeState()

    @Parcelize
    data class EmailWait(
        override val prevState: CodeState? = null,
        override val nextState: CodeState? = null
    ) : CodeState()

    /** An SMS check of access to an account without a known phone. */
    @Parcelize
    data class CheckAccess(
        override val prevState: CodeState? = null,
        override val nextState: CodeState? = null
    ) : CodeState()

    /** The wait is over and no code came: the user may ask for it again. */
    @Parcelize
    data class NotReceive(
        override val prevState: CodeState? = null,
        override val nextState: CodeState? = null
    ) : CodeState()
}
