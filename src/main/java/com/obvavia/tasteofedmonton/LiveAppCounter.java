/*
 * Holds one static counter shared by all callers; increment and decrement keep it between zero and
 * two, and getCount reads it.
 */
package com.obvavia.tasteofedmonton;

import java.util.concurrent.atomic.AtomicInteger;

public class LiveAppCounter {
	private static AtomicInteger COUNT = new AtomicInteger();

	public static void increment() {
		// Capped at two
		if (COUNT.get() < 2) {
			COUNT.incrementAndGet();
		}
	}

	public static void decrement() {
		// Never drops below zero
		if (COUNT.get() > 0) {
			COUNT.decrementAndGet();
		}
	}

	public static int getCount() {
		return COUNT.get();
	}
}
