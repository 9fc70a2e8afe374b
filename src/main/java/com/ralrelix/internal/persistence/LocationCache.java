package com.ralrelix.internal.persistence;

import java.io.IOException;
import java.util.Iterator;

/**
 * A store of values that each carry their own key.
 */
public interface LocationCache<K, V> {

	Iterator<V> iterator() throws IOException;

	/**
	 * The key comes from the value, so putting a value replaces the one with the same key.
	 */
	void put(V value) throws IOException;

	void remove(K key) throws IOException;
}
