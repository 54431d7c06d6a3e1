package com.vk.core.util

import com.google.gson.stream.JsonReader
import java.io.StringReader
import org.json.JSONObject

/** A Gson reader over a JSON object already read (for parsers written for Gson). */
class JSONObjectGsonReader(json: JSONObject) : JsonReader(StringReader(json.toString()))
