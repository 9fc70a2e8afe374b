package com.ralrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrelix.internal.persistence.KeyValueStore;
import com.ralrelix.location.established.EstablishedLocationDetector;
import com.ralrelix.location.established.Fix;
import com.ralrelix.location.established.Location;
import com.ralrelix.location.established.LocationPreferenceStore;
import com.ralrelix.location.established.TripStateStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Fixes in, visits, trips and saved locations out, with the detector's state kept in
 * SharedPreferences through its stores. 0.001 degrees of latitude is about 111 m.
 */
@RunWith(RobolectricTestRunner.class)
public class EstablishedLocationTest {
    private static final double HOME = 53.5000;
    private static final double WORK = 53.5140; // about 1.5 km north
    private static final double LONGITUDE = -113.5000;
    private static final long MINUTE = 60000L;

    private KeyValueStore store;
    private SharedPreferences locationPreferences;
    private EstablishedLocationDetector detector;
    /**
     * Test clock in milliseconds; add advances it 2 minutes before each fix, so fix times follow
     * call order.
     */
    private long time = 0;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        store = new KeyValueStore(context.getSharedPreferences("trip", Context.MODE_PRIVATE));
        locationPreferences = context.getSharedPreferences("locations", Context.MODE_PRIVATE);
        detector = new EstablishedLocationDetector(store, new LocationPreferenceStore("established", locationPreferences));
    }

    @Test
    public void stayMoveAndStaySavesTwoLocationsAndTheTripBetween() throws Exception {
        stay(HOME, 4);
        // Three steps north, each 2 minutes after the last: 500 m in 120 s is about 4 m/s.
        for (int i = 1; i <= 3; i++) {
            add(HOME + i * 0.0045, 10); // 500 m a step
        }
        // Only the three moving fixes count; the stay fixes before them are not part of the trip.
        assertEquals("the trip grows fix by fix", 3, new TripStateStore(store).getActiveTrip().size());
        // The last step ends 0.0005 degrees, about 55 m, short of WORK.
        stay(WORK, 4);
        assertNull("arriving ends the trip", new TripStateStore(store).getActiveTrip());

        List<Location> locations = detector.getLocations();
        assertEquals(2, locations.size());
        // The asserts expect the place stayed at first to come first.
        assertTrue(locations.get(0).getLocation().metersTo(new Fix(HOME, LONGITUDE, 0, 0, 0)) < 20);
        assertTrue(locations.get(1).getLocation().metersTo(new Fix(WORK, LONGITUDE, 0, 0, 0)) < 20);

        // A new store over the same preferences holds the same locations, and listing them again
        // adds no visit twice.
        detector = new EstablishedLocationDetector(store, new LocationPreferenceStore("established", locationPreferences));
        List<Location> again = detector.getLocations();
        assertEquals(2, again.size());
        assertEquals(locations.get(1).getId(), again.get(1).getId());
        assertEquals(1, again.get(1).getVisits().size());

        // Coming home again adds a second visit to the first location.
        add(WORK + 0.0045, 10);
        add(WORK + 0.0090, 10);
        // After two steps north of WORK, home is 0.023 degrees away, about 2.5 km, reached 6
        // minutes later.
        stay(HOME, 4);
        List<Location> back = detector.getLocations();
        // The return joins the first location rather than making a third.
        assertEquals(2, back.size());
        assertEquals(2, back.get(0).getVisits().size());
    }

    @Test
    public void fixesTooSoonTooRoughOrOutlyingAreDroppedAndAJumpEndsTheTrip() throws Exception {
        add(HOME, 10);
        time -= 30000L; // 30 s after the last: too soon
        add(HOME + 0.0045, 10);
        add(HOME + 0.0045, 150); // too inaccurate
        add(HOME + 0.00003, 10);
        add(HOME + 0.0050, 10); // one reading 550 m off, between two at home: an outlier
        add(HOME + 0.00006, 10);
        add(HOME + 0.00009, 10);
        assertNull("no trip was started", new TripStateStore(store).getActiveTrip());
        List<Location> home = detector.getLocations();
        assertEquals(1, home.size());
        assertTrue(home.get(0).getLocation().metersTo(new Fix(HOME, LONGITUDE, 0, 0, 0)) < 20);

        // 22 km in 2 minutes is about 185 m/s.
        add(HOME + 0.2, 10); // 22 km away: a jump
        time += 4 * MINUTE;
        // This fix lands 6 minutes after the jump and about 3 m from it.
        add(HOME + 0.20003, 10);
        assertEquals("a new trip starts where the jump landed", 1, new TripStateStore(store).getActiveTrip().size());
    }

    @Test
    public void aFixThatRepeatsThePositionWithinItsAccuracyIsDropped() throws Exception {
        add(HOME, 10);
        add(HOME + 0.00007, 10); // about 8 m: jitter within the 10 m accuracy
        add(HOME, 10);
        // Reads the detector's queue straight from the store by its key, so this test depends on
        // that key.
        Fix[] queue = store.get("QUEUE", Fix[].class);
        assertEquals("the repeat was dropped, the two before it wait", 2, queue.length);
        // The queue holds the fixes at 2 and 4 minutes; the fix at 6 minutes was dropped.
        assertEquals(4 * MINUTE, queue[1].getTime());
    }

    /** Fixes 6 minutes apart: closer ones within their accuracy repeat the position and are dropped. */
    private void stay(double latitude, int fixes) throws Exception {
        for (int i = 0; i < fixes; i++) {
            // With add's 2 minutes, each fix is 0.00003 degrees, about 3 m, north of the one
            // before.
            time += 4 * MINUTE;
            add(latitude + i * 0.00003, 10);
        }
    }

    private void add(double latitude, double accuracy) throws Exception {
        time += 2 * MINUTE;
        detector.addFix(new Fix(latitude, LONGITUDE, time, accuracy, 0));
    }
}
