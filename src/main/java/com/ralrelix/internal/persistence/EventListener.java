package com.ralrelix.internal.persistence;

public interface EventListener {

	/**
	 * For EventBus events, value is always a Boolean.
	 */
	void onEvent(String eventKey, Object value);
}
