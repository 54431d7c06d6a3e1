/*
 * Holds pending callbacks for the whole process, keyed by generated request codes.
 * registerCallbacks assigns the next code, and takeCallbacks hands an entry out once and removes
 * it.
 */
package ru.pelraro.permissions

import java.util.concurrent.atomic.AtomicInteger

internal object PermissionsMap {

    /**
     * Codes start at 100 and rise by one per registration. clearCallbacks never resets this
     * counter.
     */
    private val requestCodeCounter = AtomicInteger(100)
    private val callbacksByRequestCode: MutableMap<Int, PermissionCallbacks> = mutableMapOf()

    fun clearCallbacks() {
        callbacksByRequestCode.clear()
    }

    fun takeCallbacks(requestCode: Int): PermissionCallbacks? {
        // Returns null for an unknown or already taken code.
        return callbacksByRequestCode[requestCode].also { callbacksByRequestCode.remove(requestCode) }
    }

    fun registerCallbacks(callbacks: PermissionCallbacks): Int {
        val requestCode = requestCodeCounter.getAndIncrement()
        callbacksByRequestCode[requestCode] = callbacks
        return requestCode
    }
}
