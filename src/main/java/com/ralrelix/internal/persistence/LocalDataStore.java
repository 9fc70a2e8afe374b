package com.ralrelix.internal.persistence;

import com.ralrelix.internal.protocol.RegistrationProperties;

import java.io.IOException;
import java.util.UUID;

/**
 * The SDK's own data on this installation.
 */
public class LocalDataStore {
	private static final String REGISTRATION = "REGISTRATION";

	private final KeyValueStore store;

	public LocalDataStore(KeyValueStore store) {
		this.store = store;
	}

	/**
	 * The first call registers this installation under a new random app instance identifier; later
	 * calls return the same one.
	 */
	public synchronized RegistrationProperties getRegistrationProperties() throws IOException {
		// The method is synchronized so that two first calls on this instance can't create two
		// identifiers.
		RegistrationProperties properties = store.get(REGISTRATION, RegistrationProperties.class);
		if (properties == null) {
			// A stored value that can't be read is also replaced by a new identifier.
			properties = new RegistrationProperties(UUID.randomUUID().toString());
			// If the store fails, the IOException propagates, and the next call makes a different
			// identifier.
			store.put(REGISTRATION, properties);
		}
		return properties;
	}
}
