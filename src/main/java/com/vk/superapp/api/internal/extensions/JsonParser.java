package com.vk.superapp.api.internal.extensions;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Turns a JSON object into a value of type T.
 */
interface JsonParser<T> {

	/**
	 * abstract type parser
	 *
	 * @param obj source Json
	 * @return parsed data
	 */
	T parse(@NotNull JSONObject obj);
}
