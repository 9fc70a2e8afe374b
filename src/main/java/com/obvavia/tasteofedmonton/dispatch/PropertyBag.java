package com.obvavia.tasteofedmonton.dispatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters of a dispatch URI, read by key. Values are text as the URI carries them and are
 * converted on reading; a missing key, or a value that is not of the type read, throws
 * JSONException.
 */
public class PropertyBag {
	private final JSONObject mValues;

	public PropertyBag(JSONObject values) {
		mValues = values;
	}

	public String getStringByKey(String key) throws JSONException {
		return mValues.getString(key);
	}

	public int getIntByKey(String key) throws JSONException {
		return mValues.getInt(key);
	}

	public long getLongByKey(String key) throws JSONException {
		return mValues.getLong(key);
	}

	/**
	 * Reads a comma-separated list, such as "3,5,8".
	 */
	public int[] getIntArrayByKey(String key) throws JSONException {
		// For example, "3, 5,8" gives {3, 5, 8}, and "3,5," gives {3, 5} because split drops
		// trailing empty parts. An empty value or "3,,5" throws.
		String[] parts = mValues.getString(key).split(",");
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				values[i] = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				// The message names the key. The parse error itself is not kept.
				throw new JSONException(key + " is not a list of numbers");
			}
		}
		return values;
	}

	/**
	 * Reads a value that is itself JSON object text.
	 */
	public JSONObject getJSONObjectByKey(String key) throws JSONException {
		// The value must be object text, for example {"a":1}.
		return new JSONObject(mValues.getString(key));
	}
}
