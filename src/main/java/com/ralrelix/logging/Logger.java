package com.ralrelix.logging;

/**
 * The SDK's named logger.
 */
public class Logger {
	private final String name;

	public Logger(String name) {
		this.name = name;
	}

	/**
	 * Prints as the name given at construction.
	 */
	@Override
	public String toString() {
		return name;
	}
}
