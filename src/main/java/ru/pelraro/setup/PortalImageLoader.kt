package ru.pelraro.setup

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.portal.kit.utils.ImageLoader

/** Loads the portal's images into their views with Glide, as the mail application's loaders do. */
internal class PortalImageLoader(private val imageLoaderRepository: ImageLoaderRepository) : ImageLoader {

    override fun load(@DrawableRes imageResId: Int, imageView: ImageView) {
        Glide.with(imageView).load(imageResId).into(imageView)
    }
}
