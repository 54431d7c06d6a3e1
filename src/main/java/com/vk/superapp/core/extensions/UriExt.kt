package com.vk.superapp.core.extensions

import android.net.Uri

/** Ends the path built so far with a slash: "/about_service" becomes "/about_service/". */
fun Uri.Builder.closePath(): Uri.Builder = appendEncodedPath("")
