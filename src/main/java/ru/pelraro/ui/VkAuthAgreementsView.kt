package ru.pelraro.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.my.mail.R

/**
 * The line of terms under a VK ID button: tapping the button (named by its action verb) accepts
 * the VK ID terms and consents to the processing of personal data. A tap on the line tells the
 * listener, which shows the terms and the consent.
 */
class VkAuthAgreementsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface VkAuthAgreementsListener {
        fun onAgreementsClick()
    }

    private var listener: VkAuthAgreementsListener? = null

    init {
        setActionVerb(context.getString(R.string.vk_auth_agreements_default_verb))
        setOnClickListener { listener?.onAgreementsClick() }
    }

    fun setListener(listener: VkAuthAgreementsListener?) {
        this.listener = listener
    }

    /**
     * The verb of the button the terms are accepted with, e.g. "Continue".
     */
    fun setActionVerb(verb: String) {
        text = context.getString(R.string.vk_auth_agreements, verb)
    }
}
