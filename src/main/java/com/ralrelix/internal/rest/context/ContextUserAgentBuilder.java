package com.ralrelix.internal.rest.context;

import android.content.Context;

import com.ralrelix.android.util.UserAgentBuilder;
import com.ralrelix.internal.persistence.LocalDataStore;
import com.ralrelix.internal.protocol.RegistrationProperties;

/**
 * Builds the user agent with an "app-instance/<id>" token taken from the stored registration.
 */
public class ContextUserAgentBuilder extends UserAgentBuilder {

    private LocalDataStore localDataStore;

	public static final String UNKNOWN = "UNKNOWN";

    public ContextUserAgentBuilder(Context context, LocalDataStore localDataStore) {
        super(context);
        this.localDataStore = localDataStore;
    }

    public String getUserAgent() {
		return super.getUserAgent("app-instance/" + getAppInstanceId());
	}


    /**
     * Falls back to UNKNOWN when the store, the properties or the id is null, or the lookup
     * throws, so the header is always sent.
     */
    private String getAppInstanceId() {
        try {
            if (localDataStore != null) {
                RegistrationProperties registrationProperties = localDataStore.getRegistrationProperties();
                if (registrationProperties != null) {
                    String appInstanceId = registrationProperties.getApplicationInstanceIdentifier();
                    if(appInstanceId != null)
                        return appInstanceId;
				}
            }
        } catch (Exception ex) {
            // ignore and fail gracefully by defaulting to unknown
        }

		return UNKNOWN;
    }
}
