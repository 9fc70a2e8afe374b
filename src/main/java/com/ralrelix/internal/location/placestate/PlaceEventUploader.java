package com.ralrelix.internal.location.placestate;

import com.ralrelix.android.util.AppContext;
import com.ralrelix.internal.async.ResultCallback;
import com.ralrelix.internal.location.services.InternalPlaceEvent;

import org.springframework.web.client.RestTemplate;

import java.util.List;

/**
 * Posts the place state, as JSON, to the server's placestate resource.
 */
public class PlaceEventUploader {
	static final String PATH = "/placestate";

	private final AppContext appContext;
	private final RestTemplate restTemplate;

	/**
	 * restTemplate carries the SDK's interceptors, such as its UserAgentInterceptor.
	 */
	public PlaceEventUploader(AppContext appContext, RestTemplate restTemplate) {
		this.appContext = appContext;
		this.restTemplate = restTemplate;
	}

	/**
	 * Posts on the calling thread, then completes the callback.
	 */
	public void upload(List<InternalPlaceEvent> events, ResultCallback<Void> callback) {
		try {
			// PATH is appended directly to the server URL, so that URL must not end in a slash.
			// The response's location is ignored.
			restTemplate.postForLocation(appContext.getServerUrl() + PATH, events);
			callback.onSuccess(null);
		} catch (RuntimeException e) {
			callback.onFailure(e);
		}
	}
}
