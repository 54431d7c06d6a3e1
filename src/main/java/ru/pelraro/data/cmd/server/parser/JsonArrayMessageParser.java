/*
 * A SingleMessageParser for JSONArray input that passes 0 and false to its constructor.
 */
package ru.pelraro.data.cmd.server.parser;

import org.json.JSONArray;

public class JsonArrayMessageParser extends SingleMessageParser<JSONArray> {

	protected JsonArrayMessageParser() {
		super(0, false);
	}

}
