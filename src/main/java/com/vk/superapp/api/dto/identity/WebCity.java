/*
 * Holds one city and can be built from a JSON object, from explicit values, or from a Serializer
 * stream. It writes back to the stream in the same field order and to a small JSON object.
 * Equality and hashing depend on the id alone.
 */
package com.vk.superapp.api.dto.identity;

import com.vk.core.serialize.Serializer;
import com.vk.superapp.core.utils.WebLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class WebCity extends Serializer.StreamParcelableAdapter {

	public int id;
	public String title;
	public String area;
	public String region;
	public boolean important;

	public WebCity() {
	}

	public WebCity(JSONObject json) {

		// getInt and getString throw when id or title is missing; the error is logged and fields
		// set before it stay. For example, a missing id leaves id 0, all strings null and
		// important false.
		try {
			id = json.getInt("id");
			title = json.getString("title");
			area = json.optString("area");
			region = json.optString("region");
			// Only the value 1 marks the city as important; 0, 2 or a missing key give false.
			important = json.optInt("important") == 1;
		} catch (Exception ex) {
			WebLogger.INSTANCE.w("Error parsing city " + ex);
		}
	}

	public WebCity(int id, String title, String area, String region, boolean important) {
		this.id = id;
		this.title = title;
		this.area = area;
		this.region = region;
		this.important = important;
	}

	public static WebCity parse(JSONObject o) throws JSONException {
		return new WebCity(o);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		WebCity webCity = (WebCity) obj;
		// Two cities with the same id but different titles are equal, matching hashCode, so they
		// collapse into one entry in a HashSet.
		return id != webCity.id ? false : true;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public void serializeTo(@NotNull Serializer s) {
		s.writeInt(id);
		s.writeString(title);
		s.writeString(area);
		s.writeString(region);
		s.writeBoolean(important);
	}

	@Override
	public String toString() {
		return title;
	}

	public JSONObject toJSON() throws JSONException {

		JSONObject jsonObject = new JSONObject();

		jsonObject.put("id", id);
		// The title goes out under the key "name", and area, region and important are left out.
		jsonObject.put("name", title);

		return jsonObject;
	}

	public static final Serializer.Creator<WebCity> CREATOR = new Serializer.Creator<WebCity>() {
		@Nullable
		@Override
		public WebCity createFromSerializer(@NotNull Serializer serializer) {
			return new WebCity(serializer);
		}

		@Override
		public WebCity[] newArray(int size) {
			return new WebCity[size];
		}
	};

	/**
	 * Reads in exactly the order serializeTo writes (int, three strings, boolean); changing the
	 * order on one side alone makes the stream misread.
	 */
	public WebCity(Serializer serializer) {
		this.id = serializer.readInt();
		this.title = serializer.readString();
		this.area = serializer.readString();
		this.region = serializer.readString();
		this.important = serializer.readBoolean();
	}
}
