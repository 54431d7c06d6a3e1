/*
 * Turns an ad provider's configured colours into colour ints for the ad views. Each colour goes
 * through ColorResolver with an app colour resource as fallback and the provider's day and night
 * strings. Every colour getter resolves again on each read, against the context the wrapper was
 * built with. Nothing is cached except the border colour, which is taken once at construction.
 * frameThickness is passed through from the provider as is.
 */
package ru.pelraro.ui.fragments.adapter.ad.style

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

import com.my.mail.R

import ru.pelraro.config.ColorResolver
import ru.pelraro.data.entities.ad.AdsProvider

/**
 * One instance wraps one provider; DefaultBannerStylist builds a new one for each colour it reads.
 */
class AdsProviderWrapper(private val context: Context, private val currentProvider: AdsProvider) {
    /**
     * Runs the ctaBorderColor getter during construction, after the constructor has set context
     * and currentProvider, so getBorderColor returns that snapshot while ctaBorderColor resolves
     * afresh on each read.
     */
    private val borderColor = ctaBorderColor

    @ColorInt
    private fun resolveColor(@ColorRes res: Int, configColor: String?, configNightColor: String?): Int {
        return ColorResolver(res, configColor, configNightColor).resolveColor(context)
    }

    @get:ColorInt
    val subjectTextColor: Int
        get() = resolveColor(R.color.text, currentProvider.subjectTextColor, currentProvider.subjectTextColorNight)

    @get:ColorInt
    val snippetTextColor: Int
        get() = resolveColor(R.color.text_secondary, currentProvider.snippetTextColor, currentProvider.snippetTextColorNight)

    /**
     * Reads the provider's Google-specific ad mark colours, with the app's inverse text colour as
     * fallback.
     */
    @get:ColorInt
    val adMarkTextColor: Int
        get() = resolveColor(R.color.text_inverse, currentProvider.adMarkTextColorGoogle, currentProvider.adMarkTextColorGoogleNight)

    @get:ColorInt
    val progressTextColor: Int
        get() = resolveColor(R.color.text_secondary, currentProvider.progressTextColor, currentProvider.progressTextColorNight)

    @get:ColorInt
    val progressTextFrameColor: Int
        get() = resolveColor(R.color.icon_secondary, currentProvider.progressTextFrameColor, currentProvider.progressTextFrameColorNight)

    @get:ColorInt
    val progressColor: Int
        get() = resolveColor(R.color.icon_secondary, currentProvider.progressColor, currentProvider.progressColorNight)

    @get:ColorInt
    val googleAdLabelBgColor: Int
        get() = resolveColor(R.color.ad_google_bg, currentProvider.googleAdLabelBgColor, currentProvider.googleAdLabelBgColorNight)

    /**
     * Falls back to transparent, so a provider without a stroke colour gets no visible stroke from
     * this value.
     */
    @get:ColorInt
    val strokeColor: Int
        get() = resolveColor(android.R.color.transparent, currentProvider.strokeColor, currentProvider.strokeColorNight)

    /**
     * Not a colour and not resolved: the provider's frameThicknessSize is returned unchanged on
     * each read.
     */
    val frameThickness: Int
        get() = currentProvider.frameThicknessSize

    @get:ColorInt
    val backgroundColor: Int
        get() = resolveColor(R.color.bg, currentProvider.bgColor, currentProvider.bgColorNight)

    /** The app's background colour, what backgroundColor is when the provider sets none. */
    @get:ColorInt
    val defaultBackgroundColor: Int
        get() = resolveColor(R.color.bg, null, null)

    @get:ColorInt
    val ctaColor: Int
        get() = resolveColor(R.color.text, currentProvider.ctaColor, currentProvider.ctaColorNight)

    @get:ColorInt
    val ctaBorderColor: Int
        get() = resolveColor(R.color.border, currentProvider.ctaBorderColor, currentProvider.ctaBorderColorNight)

    @get:ColorInt
    val ctaBtnBgColor: Int
        get() = resolveColor(android.R.color.transparent, currentProvider.ctaBtnBgColor, currentProvider.ctaBtnBgColorNight)

    fun getBorderColor() = borderColor

}
