package ru.pelraro.util.push.router.redirect

import android.content.Intent

/**
 * Where a tapped notification leads once its own handling is done.
 */
interface RedirectAction {
    fun redirect(intent: Intent)
}
