package com.ralrelix.internal.persistence;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A LocationCache in SharedPreferences: each value is kept as JSON under its name's prefix and the
 * key that getKey gives it.
 */
public abstract class PreferenceStore<K, V> implements LocationCache<K, V> {
	private final String prefix;
	private final Class<V> valueType;
	private final KeyValueStore store;

	@SuppressWarnings("unchecked")
	protected PreferenceStore(String name, SharedPreferences preferences, Class<?> valueType) {
		// For example, the name "established" stores a value with key k under "established.k".
		// Other keys in the file are skipped.
		this.prefix = name + ".";
		this.valueType = (Class<V>) valueType;
		this.store = new KeyValueStore(preferences);
	}

	/**
	 * getKey must give the same key for a value every time, or a later put leaves the old entry
	 * behind.
	 */
	protected abstract Object getKey(Object value);

	@Override
	public Iterator<V> iterator() {
		List<V> values = new ArrayList<V>();
		for (String key : store.keys()) {
			// Values that can't be read as valueType are skipped.
			V value = key.startsWith(prefix) ? store.get(key, valueType) : null;
			if (value != null) {
				values.add(value);
			}
		}
		// Iterates over a snapshot, so later changes to the store don't show in it.
		return values.iterator();
	}

	@Override
	public void put(V value) throws IOException {
		store.put(prefix + getKey(value), value);
	}

	@Override
	public void remove(K key) throws IOException {
		// Putting null removes the key.
		store.put(prefix + key, null);
	}
}
