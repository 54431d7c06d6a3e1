package com.vk.stat.sak.scheme

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The Gson that writes SAK events: nulls left out, as the scheme's optional fields are. */
object GsonCreator {

    fun create(): Gson = GsonBuilder().create()
}
