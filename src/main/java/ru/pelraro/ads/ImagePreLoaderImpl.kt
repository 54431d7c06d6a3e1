package ru.pelraro.ads

import android.content.Context

/**
 * Holds the application context only, so an instance kept by a binder leaks no activity.
 */
class ImagePreLoaderImpl(context: Context) : ImagePreLoader {

    private val context: Context = context.applicationContext
}
