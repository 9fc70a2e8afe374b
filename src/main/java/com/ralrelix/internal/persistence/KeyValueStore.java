package com.ralrelix.internal.persistence;

import android.content.SharedPreferences;
import android.util.Log;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;

/**
 * Values kept as JSON under their keys in SharedPreferences. Objects are written field by field, so
 * a value read back is a copy: a change to it is kept only once it is put again.
 */
public class KeyValueStore {
	private static final String TAG = "KeyValueStore";
	/**
	 * Only fields are read and written, of any visibility, so a stored class needs a no-argument
	 * constructor. Unknown properties are ignored, so JSON with extra fields can still be read.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.NONE)
			.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY)
			.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private final SharedPreferences preferences;

	public KeyValueStore(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * @return the value under key, or null when there is none or it can't be read as type
	 */
	public <T> T get(String key, Class<T> type) {
		String json = preferences.getString(key, null);
		if (json == null) {
			return null;
		}
		try {
			// In this Jackson version, parse and mapping errors are IOExceptions, so they land
			// below.
			return MAPPER.readValue(json, type);
		} catch (IOException e) {
			// The unreadable value stays in the preferences, and callers see it as absent.
			Log.w(TAG, "Unreadable value under " + key, e);
			return null;
		}
	}

	/**
	 * A null value removes the key.
	 */
	public void put(String key, Object value) throws IOException {
		if (value == null) {
			preferences.edit().remove(key).commit();
		} else {
			// If writing the JSON fails, the IOException propagates and nothing is stored.
			preferences.edit().putString(key, MAPPER.writeValueAsString(value)).commit();
		}
	}

	Iterable<String> keys() {
		// Gives every key in the file, including those of other stores that share it.
		return preferences.getAll().keySet();
	}
}
