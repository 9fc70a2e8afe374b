package com.ralrelix.internal;

import com.ralrelix.logging.Logger;

public final class LoggerFactory {

	private LoggerFactory() {
	}

	public static Logger getLogger(String name) {
		// Each call makes a new Logger, and nothing is cached.
		return new Logger(name);
	}
}
