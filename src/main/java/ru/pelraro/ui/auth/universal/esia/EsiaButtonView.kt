/*
 * A frame layout that inflates the small ESIA button and reports its display and clicks to a
 * ClickListener, tagged with the screen it sits on. bind must be called first, because the click
 * handler is attached there.
 */
package ru.pelraro.ui.auth.universal.esia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.my.mail.R

class EsiaButtonView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Assigned only in bind; because it is lateinit, reading it earlier throws.
     */
    private lateinit var root: FrameLayout

    private val view = inflate(context, R.layout.esia_button_small, this)

    fun bind(
        clickListener: ClickListener,
        awaitInteractionType: ClickListener.FromScreen
    ) {
        root = view.findViewById(R.id.root_esia_container)
        // The click listener receives the same listener and screen that were passed to bind.
        root.setOnClickListener(EsiaButtonClickListener(clickListener, awaitInteractionType))
        // This fires on every bind call, so binding twice reports the button as shown twice.
        clickListener.onButtonShown(awaitInteractionType)
    }

    companion object {
        /**
         * The view argument is ignored; only the listener and screen reach onButtonClicked.
         */
        @JvmStatic
        fun handleClick(clickListener: ClickListener, awaitInteractionType: ClickListener.FromScreen, @Suppress("UNUSED_PARAMETER") view: View) {
            clickListener.onButtonClicked(awaitInteractionType)
        }
    }

    interface ClickListener {
        fun onButtonShown(fromScreen: FromScreen)
        fun onButtonClicked(fromScreen: FromScreen)

        enum class FromScreen {
            LOGIN, REGISTRATION
        }
    }
}
