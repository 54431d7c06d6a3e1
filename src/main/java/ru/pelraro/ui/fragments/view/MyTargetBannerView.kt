/*
 * Banner view that first runs the base registration for each child, then sets children with the
 * nativeads title, domain and call-to-action ids as the banner's matching views; other ids get
 * only the base handling.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.my.mail.R

class MyTargetBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MailsBannerView(context, attrs, defStyleAttr) {
    override fun registerChild(child: View) {
        super.registerChild(child)
        when (child.id) {
            R.id.nativeads_title -> setTitleView(child)
            R.id.nativeads_domain -> setDomainView(child)
            R.id.nativeads_call_to_action -> setCallToActionView(child)
        }
    }
}
