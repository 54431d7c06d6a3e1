/*
 * Holds one country, built from JSON, from explicit values, or from a Serializer stream. It writes
 * back to the stream in matching order and to a JSON object with id and name. Identity is the id
 * alone.
 */
package com.vk.superapp.api.dto.identity;

import com.vk.core.serialize.Serializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class WebCountry extends Serializer.StreamParcelableAdapter {

	public int id;
	public String name;
	public String code;
	public String phoneCode;
	public boolean important;

	public WebCountry() {
	}

	public WebCountry(JSONObject json) {
		// Only id and title are read; missing keys give 0 and "". code and phoneCode stay null and
		// important stays false.
		id = json.optInt("id", 0);
		name = json.optString("title", "");
	}

	public WebCountry(int id, String title, String code, String phoneCode,  boolean important) {
		this.id = id;
		// The title argument is stored in name.
		this.name = title;
		this.code = code;
		this.phoneCode = phoneCode;
		this.important = important;
	}

	public static WebCountry parse(@NotNull JSONObject o) throws JSONException {
		return new WebCountry(o);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		WebCountry that = (WebCountry) obj;
		// Compares ids only, consistent with hashCode returning the id.
		return id != that.id ? false : true;
	}

	@Override
	public int hashCode() {
		return id;
	}

	public static final Serializer.Creator<WebCountry> CREATOR = new Serializer.Creator<WebCountry>() {
		public WebCountry createFromSerializer(@NotNull Serializer s) {
			return new WebCountry( s);
		}

		public WebCountry[] newArray(int size) {
			return new WebCountry[size];
		}
	};

	/**
	 * Field order must mirror serializeTo: int, three strings, boolean.
	 */
	public WebCountry(@NotNull Serializer s) {
		this.id = s.readInt();
		this.name = s.readString();
		this.code = s.readString();
		this.phoneCode = s.readString();
		this.important = s.readBoolean();
	}

	public void serializeTo(@NotNull Serializer s) {
		s.writeInt(this.id);
		s.writeString(this.name);
		s.writeString(this.code);
		s.writeString(this.phoneCode);
		s.writeBoolean(this.important);
	}

	@NotNull
	public String toString() {
		return this.name;
	}

	public JSONObject toJSON() throws JSONException {

		JSONObject jsonObject = new JSONObject();

		jsonObject.put("id", id);
		// Only id and name are exported; code, phoneCode and important are not.
		jsonObject.put("name", name);

		return jsonObject;
	}
}
