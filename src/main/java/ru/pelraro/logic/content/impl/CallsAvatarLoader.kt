package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.calls.AvatarLoader
import ru.pelraro.imageloader.ImageLoaderRepository

/**
 * The calls screens' avatars, loaded by the app's image loaders.
 */
class CallsAvatarLoader(
    private val imageLoaderRepository: ImageLoaderRepository,
    private val context: Context
) : AvatarLoader
