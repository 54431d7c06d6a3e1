/*
 * Lets callers try strategies in turn: navigate runs redirect and returns true only when the
 * extras contain extraKey().
 */
package ru.pelraro.util.push.router.redirect

import android.content.Intent

abstract class RedirectStrategy : RedirectAction {

    abstract fun extraKey(): String

    fun navigate(intent: Intent): Boolean {
        when {
            isMeantForMe(intent) -> {
                redirect(intent)
                return true
            }
        }
        return false
    }

    /**
     * Null extras yield false.
     */
    private fun isMeantForMe(intent: Intent) = intent.extras?.containsKey(extraKey()) ?: false
}
