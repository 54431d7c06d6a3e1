package ru.pelraro.facebook.ads.impl.sdk

import android.view.View
import com.facebook.ads.AdOptionsView

import ru.pelraro.facebook.ads.impl.FbEntityWrapper
import ru.pelraro.facebook.ads.sdk.FbAdOptionsView

/**
 * Exposes the SDK AdChoices view through FbAdOptionsView; the view is the wrapped one itself.
 */
internal class AdOptionsViewWrapper(private val adOptionsView: AdOptionsView) : FbAdOptionsView,
    FbEntityWrapper<AdOptionsView> {

    override val view: View
        get() = adOptionsView

    override fun setIconColor(color: Int) {
        adOptionsView.setIconColor(color)
    }

    override fun wrapped(): AdOptionsView = adOptionsView
}
