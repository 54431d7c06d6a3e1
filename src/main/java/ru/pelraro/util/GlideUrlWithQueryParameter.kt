package ru.pelraro.util

import android.net.Uri
import com.bumptech.glide.load.model.GlideUrl

/**
 * A Glide url that carries one more query parameter (for example an access token) on top of the
 * given url.
 */
class GlideUrlWithQueryParameter(url: String, name: String, value: String) :
    GlideUrl(Uri.parse(url).buildUpon().appendQueryParameter(name, value).build().toString())
