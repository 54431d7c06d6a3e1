/*
 * Shows the error outcome of a payment: after the PayResultDialog base sets up the view, it puts
 * the error image and error title into the result layout.
 */
package ru.pelraro.googlepay.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.googlepay.R

class ErrorScreen : PayResultDialog() {

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {
            findViewById<ImageView>(R.id.img_result).setImageResource(R.drawable.error_image)
            findViewById<TextView>(R.id.tv_result_title).setText(R.string.error_title)
        }
    }
}
