package ru.pelraro.pin

/**
 * Picks the PIN entry screen: with fingerprint unlock on, the one that also listens to the sensor.
 */
class PinValidateFragmentFactory(private val repository: PinDataRepository) {

    fun createFragment(): PinFragmentBase =
        if (repository.isFingerprintEnabled()) ValidatePinFingerFragment() else ValidatePinFragment()

    /**
     * After a lockout the PIN itself is asked for; the fingerprint comes back with the next
     * screen.
     */
    fun createFragmentAfterOverflow(): PinFragmentBase = ValidatePinFragment()
}
