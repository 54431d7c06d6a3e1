/*
 * Binds an ImageSuperAppItem to a row that shows either a Lottie animation or an image container,
 * never both. The container has a background and an optional foreground image. bind stores the
 * item for the item property and chooses which view is visible. It also remembers the last
 * animation id, so a reused holder reloads the animation only when the id changes.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.apps.bar.model.ImageSuperAppItem
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.utils.ImageLoader

internal class ImageSuperAppHolder(view: View, private val configuration: SuperAppAdapter.Configuration) : SuperAppHolder<ImageSuperAppItem>(view) {

    private val imageView = itemView.findViewById<ImageView>(R.id.super_app_item_image)
    private val foregroundImageView = itemView.findViewById<ImageView>(R.id.super_app_item_image_foreground)
    private val lottieView = itemView.findViewById<LottieAnimationView>(R.id.super_app_item_lottie)
    private val imageContainer = itemView.findViewById<View>(R.id.super_app_item_image_container)

    /**
     * Reading item before the first bind throws, since this is lateinit.
     */
    private lateinit var superAppItem: ImageSuperAppItem
    private var lottieResId: Int? = null

    fun bind(item: ImageSuperAppItem) {
        superAppItem = item
        imageView.background = item.background

        item.imageResId?.let {
            // The foreground image is loaded through the ImageLoader located from Portal under
            // "PortalApp".
            Portal.getLocator("PortalApp").locate(ImageLoader::class.java).load(it, foregroundImageView)
            foregroundImageView.visibility = View.VISIBLE
        } ?: kotlin.run {
            foregroundImageView.visibility = View.GONE
        }

        val currentLottieResId = item.lottieResId
        currentLottieResId?.let {
            // Holders are reused across rows; if id 5 was bound before and 5 comes again,
            // setAnimation is skipped.
            if (lottieResId != currentLottieResId) {
                lottieView.setAnimation(it)
            }
            lottieView.visibility = View.VISIBLE
            imageContainer.visibility = View.GONE
        } ?: kotlin.run {
            lottieView.visibility = View.GONE
            imageContainer.visibility = View.VISIBLE
        }

        // This is stored even when null, so a later non-null id always triggers setAnimation.
        lottieResId = currentLottieResId
    }

    override val item: ImageSuperAppItem
        get() = superAppItem

}
