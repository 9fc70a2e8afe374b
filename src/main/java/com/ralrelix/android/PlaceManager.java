package com.ralrelix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.util.Log;

import com.ralrelix.android.util.AppContext;
import com.ralrelix.android.util.JobScheduler;
import com.ralrelix.internal.location.placestate.PlaceEventUploader;
import com.ralrelix.internal.location.placestate.PlaceStateJob;
import com.ralrelix.internal.location.services.InternalPlaceEvent;
import com.ralrelix.internal.location.services.PlaceEventService;
import com.ralrelix.internal.persistence.EventBus;
import com.ralrelix.internal.persistence.KeyValueStore;
import com.ralrelix.internal.persistence.LocalDataStore;
import com.ralrelix.internal.rest.UserAgentInterceptor;
import com.ralrelix.internal.rest.context.ContextUserAgentBuilder;
import com.ralrelix.location.established.EstablishedLocationDetector;
import com.ralrelix.location.established.Fix;
import com.ralrelix.location.established.LocationPreferenceStore;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's entry point for place monitoring. While monitoring is on, the listeners hear of the
 * visits the device's beacon radio reports: their starts, ends and sightings. Starting it also
 * starts the SDK's location work, on its own thread: the device's location fixes go to the
 * established-location detector, and the place state (the latest arrival or departure at each
 * place) is uploaded on the place-state job's schedule. The SDK's stores and switches are kept in
 * the preferences named PREFERENCES.
 */
public final class PlaceManager {
	/**
	 * Created when the class loads. All callers share this one manager.
	 */
	private static final PlaceManager INSTANCE = new PlaceManager();

	/** Told of visits to places while monitoring is on. */
	public interface PlaceEventListener {
		void onVisitStart(Visit visit);

		void onVisitEnd(Visit visit);

		void onBeaconSighting(Visit visit);
	}

	/** The preferences of the SDK's stores and switches; established locations are in ".locations". */
	public static final String PREFERENCES = "com.ralrelix";
	private static final String TAG = "PlaceManager";

	/**
	 * Loops run over a snapshot, so a listener may add or remove listeners while it is being told.
	 */
	private final List<PlaceEventListener> listeners = new CopyOnWriteArrayList<PlaceEventListener>();
	private final PlaceEventService placeEventService = new PlaceEventService();
	private boolean monitoring;
	private Context context;
	private Context workContext;

	private PlaceManager() {
	}

	public static PlaceManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Hands the SDK the app's context, which its location work uses.
	 */
	public synchronized void initialize(Context context) {
		// The application context is kept so that the singleton never holds an activity.
		this.context = context.getApplicationContext();
	}

	public synchronized void startMonitoring() {
		monitoring = true;
		// Starts the location work only once for each context. A call before initialize sets
		// monitoring but does no location work until a later call.
		if (context != null && workContext != context) {
			// This is set before the start, so a failed start is not retried for the same context.
			workContext = context;
			startLocationWork();
		}
	}

	private void startLocationWork() {
		try {
			// The detector's key-value store and the user-agent's data store share this file,
			// while established locations have their own file.
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			final EstablishedLocationDetector detector = new EstablishedLocationDetector(new KeyValueStore(preferences),
					new LocationPreferenceStore("established", context.getSharedPreferences(PREFERENCES + ".locations",
							Context.MODE_PRIVATE)));
			// This thread is left running, because the place-state job and the location listener
			// both run on its looper.
			HandlerThread thread = new HandlerThread("ralrelix");
			thread.start();
			// true adds the default message converters, which turn the event list into the request
			// body.
			RestTemplate rest = new RestTemplate(true);
			rest.setInterceptors(Collections.<ClientHttpRequestInterceptor>singletonList(new UserAgentInterceptor(
					new ContextUserAgentBuilder(context, new LocalDataStore(new KeyValueStore(preferences))))));
			AppContext appContext = new AppContext(context);
			// reschedule starts the upload schedule, with the first run one interval from now.
			new PlaceStateJob(appContext, new JobScheduler(thread.getLooper()), placeEventService,
					new PlaceEventUploader(appContext, rest), new EventBus(preferences)).reschedule();
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
					LocationManager.PASSIVE_PROVIDER, 60000L, 0f, new LocationListener() {
						@Override
						public void onLocationChanged(android.location.Location location) {
							try {
								// A fix that fails is logged and dropped, so later fixes still
								// reach the detector.
								detector.addFix(new Fix(location.getLatitude(), location.getLongitude(), location.getTime(),
										location.getAccuracy(), location.getSpeed()));
							} catch (Exception e) {
								Log.w(TAG, "Fix not kept.", e);
							}
						}
					}, thread.getLooper());
		} catch (Exception e) {
			// Any failure, such as a missing location permission, is logged. Monitoring stays on
			// without location work.
			Log.w(TAG, "Location work not started.", e);
		}
	}

	public synchronized boolean isMonitoring() {
		return monitoring;
	}

	public void addListener(PlaceEventListener listener) {
		// A listener added twice hears each event twice, and remove takes out only one entry.
		listeners.add(listener);
	}

	public void removeListener(PlaceEventListener listener) {
		listeners.remove(listener);
	}

	/** The radio reports that the device arrived at the place. */
	public void visitStarted(Visit visit) {
		// Place state changes only while monitoring. The time recorded is when the report arrives
		// here.
		if (isMonitoring()) {
			placeEventService.onPlaceEvent(new InternalPlaceEvent(visit.getPlace().getName(), InternalPlaceEvent.ARRIVAL,
					System.currentTimeMillis()));
		}
		for (PlaceEventListener listener : listeners) {
			// Monitoring is checked again before each listener.
			if (isMonitoring()) {
				listener.onVisitStart(visit);
			}
		}
	}

	/** The radio reports that the device left the place. */
	public void visitEnded(Visit visit) {
		if (isMonitoring()) {
			placeEventService.onPlaceEvent(new InternalPlaceEvent(visit.getPlace().getName(), InternalPlaceEvent.DEPARTURE,
					System.currentTimeMillis()));
		}
		for (PlaceEventListener listener : listeners) {
			if (isMonitoring()) {
				listener.onVisitEnd(visit);
			}
		}
	}

	/** The radio reports a sighting of the place's beacon. */
	public void beaconSighted(Visit visit) {
		// A sighting does not change the place state; only listeners hear of it.
		for (PlaceEventListener listener : listeners) {
			if (isMonitoring()) {
				listener.onBeaconSighting(visit);
			}
		}
	}
}
