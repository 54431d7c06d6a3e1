/*
 * Layout that inflates the portal promo logo and plays the portal entry animation inside it,
 * choosing dark or light assets from the current theme. It uses the composition held by the
 * located PromoAnimationPreloader when one exists for the matching theme. Otherwise it loads the
 * same asset file by name.
 */
package ru.pelraro.ui.promosheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.my.mail.R
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.utils.Locator

class PromoSheetPortalView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        val view = inflate(context, R.layout.portal_promo_logo_view, this)
        setupAnimation(view)
    }

    private fun setupAnimation(view: View) {
        val animationView = view.findViewById<LottieAnimationView>(R.id.animation_view)
        val isNightMode = DarkThemeUtils.isDarkThemeEnabled(context)
        animationView.setRenderMode(RenderMode.HARDWARE)
        // Images referenced by the animation are looked up in the theme's folder, so the folder
        // must match the chosen JSON variant.
        animationView.setImageAssetsFolder(if (isNightMode) "portalAnimDark" else "portalAnimLight")

        // Use preloaded animation
        val animationPreloader = Locator.from(context).locate(PromoAnimationPreloader::class.java)
        // Each !! below follows a has... check on the same field. If the preloader holds only the
        // other theme's composition, or nothing yet, the asset file is parsed here instead.
        if (isNightMode) {
            if (animationPreloader.hasDarkComposition) {
                animationView.setComposition(animationPreloader.darkComposition!!)
            } else {
                animationView.setAnimation("portal_entry_anim_dark.json")
            }
        } else {
            if (animationPreloader.hasLightComposition) {
                animationView.setComposition(animationPreloader.lightComposition!!)
            } else {
                animationView.setAnimation("portal_entry_anim_light.json")
            }
        }
    }

    companion object
}
