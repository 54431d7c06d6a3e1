/*
 * Sends each entered PIN straight to the base class check and unlocks PIN input on the host
 * activity once the view exists; the fingerprint screen extends it.
 */
package ru.pelraro.pin

import android.os.Bundle
import android.view.View

import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ValidatePinFragment")
open class ValidatePinFragment : ValidatePinFragmentBase() {

    public override fun submitPin(pin: PinCode) {
        startCheckPin(pin)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        checkNotNullBase()
        pinActivity()?.setInputLocked(false)
    }

    companion object {}

    override fun getFragmentTag(): String {
        return "VALIDATE_PIN_FRAGMENT"
    }
}
