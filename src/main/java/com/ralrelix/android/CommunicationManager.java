package com.ralrelix.android;

/**
 * The SDK's entry point for the messages places send.
 */
public final class CommunicationManager {
	/**
	 * Created when the class loads. All callers share it.
	 */
	private static final CommunicationManager INSTANCE = new CommunicationManager();

	private boolean receiving;

	private CommunicationManager() {
	}

	public static CommunicationManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Only sets the flag. A repeated call changes nothing.
	 */
	public synchronized void startReceivingCommunications() {
		receiving = true;
	}

}
