package com.ralrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;

import com.ralrelix.android.PlaceManager;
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
import com.ralrelix.location.established.LocationPreferenceStore;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.beacon.BeaconRadio;
import stubs.server.LoopbackServer;

/**
 * The place state job and the SDK's REST client, against the loopback server that the manifest's
 * com.ralrelix.server_url names.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceStateJobTest {
    private Context context;
    private LoopbackServer server;
    private RestTemplate rest;
    private LocalDataStore localData;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = LoopbackServer.start();
        // Drains requests left from earlier, so each test counts only its own.
        server.takeRequests();
        SharedPreferences preferences = context.getSharedPreferences("sdk", Context.MODE_PRIVATE);
        localData = new LocalDataStore(new KeyValueStore(preferences));
        rest = new RestTemplate(true);
        // Every request from rest goes through this interceptor; the last test checks the headers
        // it adds.
        rest.setInterceptors(Collections.<ClientHttpRequestInterceptor>singletonList(
                new UserAgentInterceptor(new ContextUserAgentBuilder(context, localData))));
    }

    @Test
    public void jobUploadsThePlaceStateEveryThirtyDaysOnceSendingIsOn() throws Exception {
        PlaceEventService places = new PlaceEventService();
        // The latest event per place is gate's ARRIVAL at 2000, then stage's DEPARTURE at 3000,
        // which replaces stage's ARRIVAL at 1000.
        places.onPlaceEvent(new InternalPlaceEvent("stage", InternalPlaceEvent.ARRIVAL, 1000L));
        places.onPlaceEvent(new InternalPlaceEvent("gate", InternalPlaceEvent.ARRIVAL, 2000L));
        places.onPlaceEvent(new InternalPlaceEvent("stage", InternalPlaceEvent.DEPARTURE, 3000L));
        EventBus eventBus = new EventBus(context.getSharedPreferences("switches", Context.MODE_PRIVATE));
        // The scheduler runs on the main looper, so idleDays drives the job without real waiting.
        PlaceStateJob job = new PlaceStateJob(new AppContext(context), new JobScheduler(Looper.getMainLooper()),
                places, new PlaceEventUploader(new AppContext(context), rest), eventBus);

        job.reschedule();
        idleDays(60);
        assertTrue("sending is off at first", server.takeRequests().isEmpty());

        eventBus.publish("sendPlaceStateToServer", true);
        idleDays(29);
        assertTrue(server.takeRequests().isEmpty());
        // This is 91 days after reschedule; nothing was sent up to day 89.
        idleDays(2);
        List<LoopbackServer.Request> requests = server.takeRequests();
        assertEquals(1, requests.size());
        assertEquals("POST", requests.get(0).method);
        assertEquals("/ralrelix/placestate", requests.get(0).uri);
        JSONArray body = new JSONArray(requests.get(0).body);
        assertEquals("the latest event of each place, oldest first", 2, body.length());
        // Gate comes first because its event at 2000 is older than stage's departure at 3000.
        assertEquals("gate", body.getJSONObject(0).getString("placeId"));
        assertEquals("DEPARTURE", body.getJSONObject(1).getString("type"));

        // At day 121 after reschedule there is exactly one more upload.
        idleDays(30);
        assertEquals("and again a schedule later", 1, server.takeRequests().size());
    }

    @Test
    public void monitoringTurnsLocationFixesIntoPlacesAndUploadsThePlaceStateOnItsSchedule() throws Exception {
        // The server's switch for place-state sending, as the SDK keeps it.
        context.getSharedPreferences(PlaceManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("sendPlaceStateToServer", true).commit();
        PlaceManager.getInstance().startMonitoring();
        // This arrival must show up in the upload as a GATE-1 ARRIVAL, which is checked at the
        // end.
        BeaconRadio.arrive("GATE-1");

        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        long time = 0;
        // Four fixes at one spot, then three 500 m steps north, all 2 minutes apart; the stay
        // becomes the established place.
        for (double latitude : new double[]{53.5, 53.5, 53.5, 53.5, 53.5045, 53.509, 53.5135}) {
            time += 2 * 60 * 1000;
            android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(-113.5);
            fix.setAccuracy(10);
            fix.setTime(time);
            // The same instant in nanoseconds, so both clocks on the fix agree: 2 minutes is
            // 120,000,000,000 ns.
            fix.setElapsedRealtimeNanos(time * 1000000L);
            locations.simulateLocation(fix);
        }
        // This file and prefix must match where the monitored detector writes, or the loop below
        // finds nothing.
        LocationPreferenceStore established = new LocationPreferenceStore("established",
                context.getSharedPreferences(PlaceManager.PREFERENCES + ".locations", Context.MODE_PRIVATE));
        // The fixes are handled off this thread, so poll up to 100 times at 20 ms, about 2 s.
        for (int i = 0; i < 100 && !established.iterator().hasNext(); i++) {
            Thread.sleep(20);
        }
        assertTrue("the stay before the trip is an established place", established.iterator().hasNext());

        // Drain the requests made so far, so the first one counted below is the scheduled upload.
        server.takeRequests();
        // 31 days passes the 30-day schedule once.
        idleDays(31);
        List<LoopbackServer.Request> requests = new ArrayList<>();
        // The upload can also arrive off this thread, so poll as above.
        for (int i = 0; i < 100 && requests.isEmpty(); i++) {
            Thread.sleep(20);
            requests.addAll(server.takeRequests());
        }
        assertEquals("/ralrelix/placestate", requests.get(0).uri);
        JSONArray places = new JSONArray(requests.get(0).body);
        boolean arrived = false;
        for (int i = 0; i < places.length(); i++) {
            arrived |= "GATE-1".equals(places.getJSONObject(i).getString("placeId"))
                    && "ARRIVAL".equals(places.getJSONObject(i).getString("type"));
        }
        // The body is the failure message, so a failure shows what was sent.
        assertTrue(requests.get(0).body, arrived);
    }

    @Test
    public void everyRequestCarriesTheUserAgentBuiltFromTheContext() throws Exception {
        rest.getForObject(server.getBaseUrl() + "/soundcloud/playlist.json", String.class);
        // Sent twice, so every request, not only the first, must carry the headers.
        rest.getForObject(server.getBaseUrl() + "/soundcloud/playlist.json", String.class);

        String instance = localData.getRegistrationProperties().getApplicationInstanceIdentifier();
        for (LoopbackServer.Request request : server.takeRequests()) {
            String userAgent = request.headers.get("User-agent").get(0);
            assertTrue(userAgent, userAgent.startsWith("com.obvavia.tasteofedmonton/"));
            // The instance id comes from the same LocalDataStore the interceptor's builder was
            // given.
            assertTrue(userAgent, userAgent.endsWith(" app-instance/" + instance));
            assertEquals("android", request.headers.get("X-client-platform").get(0));
            assertTrue(request.headers.get("Accept-encoding").get(0).contains("gzip"));
        }
    }

    private static void idleDays(int days) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(days));
    }
}
