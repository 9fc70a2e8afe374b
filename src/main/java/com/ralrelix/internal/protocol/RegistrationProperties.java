package com.ralrelix.internal.protocol;

/**
 * What this installation registers with: the identifier of this app instance.
 */
public class RegistrationProperties {
	private String applicationInstanceIdentifier;

	/**
	 * This constructor lets KeyValueStore read the object back, filling the field directly.
	 */
	private RegistrationProperties() {
	}

	public RegistrationProperties(String applicationInstanceIdentifier) {
		this.applicationInstanceIdentifier = applicationInstanceIdentifier;
	}

	public String getApplicationInstanceIdentifier() {
		return applicationInstanceIdentifier;
	}
}
