/*
 * Shows a lockout countdown after too many wrong PINs and returns to PIN entry when it reaches
 * zero. A state flag and the seconds left are kept in the repository, so the countdown survives
 * pausing. onPause marks the countdown active and records the seconds left with the
 * elapsed-realtime clock. onResume either starts a fresh timeout or works out what is left from
 * those values. While the countdown runs, PIN input is locked and submitted PINs are ignored.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ValidatePinOverflowErrorFragment")
class ValidatePinOverflowErrorFragment : ValidatePinFragmentBase() {
    private lateinit var errorMessage: TextView
    /**
     * Posts on the main thread; the countdown ticks and the delayed accessibility runnables share
     * this handler, so cancelTick removes all of them.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val countDownRunnable: CountDownRunnable = CountDownRunnable()
    private var remainingSeconds: Long = 0

    private val overflowState: Int
        get() = repository.getTimerState()

    private val lockStart: Long
        get() = repository.getTimerStopTime()

    /**
     * Holds the seconds left at the last pause, as written by saveRemainingSeconds, not a fixed
     * lock length.
     */
    private val lockDuration: Long
        get() = repository.getOverflowTimePinCode()

    private fun computeRemainingSeconds(): Long {
        return TimeUtils.remainingSeconds(lockDuration, lockStart, SystemClock.elapsedRealtime())
    }

    private fun saveState(state: Int) {
        repository.setTimerState(state)
    }

    private fun saveRemainingSeconds(seconds: Long) {
        repository.setOverflowTimePinCode(seconds)
    }

    private fun saveTime(time: Long) {
        repository.setTimerStopTime(time)
    }

    private fun scheduleTick() {
        handler.postDelayed(countDownRunnable, 1000L)
    }

    private fun tickCountdown() {
        // Shows the current value and then decrements it. Starting at 3, the text reads 3, 2 and 1
        // a second apart, and the switch to PIN entry comes on the fourth call, about 3 seconds
        // in.
        if (remainingSeconds > 0) {
            showCountdownMessage(remainingSeconds)
            scheduleTick()
            remainingSeconds--
        } else {
            goToPinEntry()
        }
    }

    private fun cancelTick() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun showCountdownMessage(seconds: Long) {
        errorMessage.text = getString(R.string.error_pin_enter_overflow, seconds.toString())
        handler.postDelayed(ValidatePinOverflowErrorRunnable(this), 2000L)
    }

    private fun goToPinEntry() {
        saveState(STATE_DISABLED)
        replaceFragment(PinValidateFragmentFactory(repository).createFragmentAfterOverflow())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Zero means no countdown was paused partway, for example when the previous countdown
        // reached zero before its last pause. The state is then reset and onResume starts the full
        // timeout.
        if (lockDuration == 0L) {
            saveState(STATE_NOT_ACTIVE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_validate_pin_overflow_error, container, false).also { view ->
            errorMessage = view.findViewById(R.id.error)
            setupLink(view)
            setPinAccessibilityDelegate(
                PinAccessibilityDelegate(
                    requireContext(),
                    null,
                    null,
                    null,
                    null,
                    errorMessage
                )
            )
            pinActivity()?.setInputLocked(true)
        }
    }

    private fun setupLink(view: View) {
        val link = view.findViewById<TextView>(R.id.overflow_link)
        val text = getString(R.string.error_pin_enter_overflow_link)
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            UnderlineSpan(),
            0,
            text.length,
            0
        )
        link.text = spannableString

        link.setOnClickListener(ValidatePinOverflowErrorClickListener(this))
    }

    private fun onLinkClick(v: View) {
        pinActivity()?.onOverflowLinkClick()
    }

    override fun onPause() {
        super.onPause()
        cancelTick()
        // Marking the state active makes the next resume compute the time left instead of
        // restarting at 30 seconds.
        saveState(STATE_ACTIVE)
        saveRemaining()
    }

    private fun saveRemaining() {
        saveRemainingSeconds(remainingSeconds)
        saveTime(SystemClock.elapsedRealtime())
    }

    override fun submitPin(pin: PinCode) {

    }

    private fun dismissOverflow() {
        accessibilityDelegate().announce()
    }

    override fun getFragmentTag(): String {
        return "VALIDATE_PIN_ERROR_OVERFLOW_FRAGMENT"
    }

    override fun onResume() {
        super.onResume()
        // Any other state, such as disabled, leaves remainingSeconds at its current value, which
        // is 0 in a new instance, so tickCountdown goes straight to PIN entry.
        when (overflowState) {
            STATE_NOT_ACTIVE -> remainingSeconds = OVERFLOW_TIMEOUT_SECONDS
            STATE_ACTIVE -> remainingSeconds = computeRemainingSeconds()
        }
        tickCountdown()
    }

    override fun onSaveStateExtra(outState: Bundle) {

    }

    companion object {
        // Overflow states kept in the repository
        private const val STATE_NOT_ACTIVE = 0
        private const val STATE_ACTIVE = 1
        private const val STATE_DISABLED = 2

        private const val OVERFLOW_TIMEOUT_SECONDS = 30L

        /**
         * These static entry points let code outside the class reach the private dismiss and link
         * handlers.
         */
        @JvmStatic
        fun onOverflowDismiss(fragment: ValidatePinOverflowErrorFragment) {
            fragment.dismissOverflow()
        }

        @JvmStatic
        fun onBackClick(fragment: ValidatePinOverflowErrorFragment, v: View) {
            fragment.onLinkClick(v)
        }
    }

    private inner class CountDownRunnable : Runnable {
        override fun run() {
            tickCountdown()
        }
    }
}
