package ru.pelraro.util

import android.content.Intent
import ru.pelraro.ui.RequestCode

/**
 * Handles the result of a screen started for a result, by the app's request code.
 */
interface ActivityResultListener {
    fun onActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?)
}
