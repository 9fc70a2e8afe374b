package com.ralrelix.location.established;

import com.ralrelix.internal.LoggerFactory;
import com.ralrelix.internal.persistence.KeyValueStore;
import com.ralrelix.internal.persistence.LocationCache;
import com.ralrelix.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns a stream of fixes into visits, saved locations and routes. Routes live only in the
 * in-memory map and are lost with the instance.
 */
public class EstablishedLocationDetector {
	private static final Logger log = LoggerFactory.getLogger(EstablishedLocationDetector.class.getName());
	private Map<String, Route> routes;
	private LocationCache<String, Location> locations;
	private TripStateStore tripStore;

	public EstablishedLocationDetector(KeyValueStore keyValueStore, LocationCache<String, Location> locationCache) {
		this.routes = new HashMap<String, Route>();
		this.locations = locationCache;
		this.tripStore = new TripStateStore(keyValueStore);
	}

	public final synchronized void addFix(Fix fix) throws IOException {
		long fixTime = fix.getTime();
		Long lastAddedFixTimestamp = tripStore.store.get("LAST_ADD", Long.class);
		// With no stored timestamp the first fix always passes the one-minute check.
		if (lastAddedFixTimestamp == null)
			lastAddedFixTimestamp = Long.valueOf(0L);
		// At most one fix per minute, and only fixes accurate to 100 meters
		if (fixTime < lastAddedFixTimestamp + 60000L) {
			return;
		}
		if (fix.getAccuracy() > 100.0D) {
			return;
		}
		// Written only after both filters pass, so rejected fixes do not delay the next accepted
		// one.
		tripStore.store.put("LAST_ADD", Long.valueOf(fix.getTime()));
		List<Fix> fixes = new ArrayList<Fix>();
		Fix[] queuedFixes = tripStore.store.get("QUEUE", Fix[].class);
		if (queuedFixes != null) {
			for (Fix queuedFix : queuedFixes) {
				fixes.add(queuedFix);
			}
		}
		fixes.add(fix);
		// When three fixes are present, every path removes exactly one, so at most two are queued
		// between calls; finally persists the queue even on early returns or exceptions.
		try {
			double distance12;
			double distance23;
			double distance13;
			Fix fix1 = null;
			Fix fix2 = null;
			Fix fix3 = null;
			if (fixes.size() <= 1)
				return;
			fix1 = fixes.get(0);
			if (fixes.size() <= 2) {
				recordFix(fix1);
				return;
			}
			fix2 = fixes.get(1);
			fix3 = fixes.get(2);
			// Distances between the three oldest fixes, reduced by the best accuracy among them
			double min = minimumOf(Double.valueOf(fix1.getAccuracy()), Double.valueOf(fix2.getAccuracy()), Double.valueOf(fix3.getAccuracy()));
			distance12 = excessDistance(fix1.metersTo(fix2), min);
			long time12 = fix1.millisTo(fix2);
			// Math.max keeps the divisor at least 1, so equal or out-of-order timestamps cannot
			// divide by zero.
			double speed12 = distance12 / Math.max(1L, time12);
			distance23 = excessDistance(fix2.metersTo(fix3), min);
			long time23 = fix2.millisTo(fix3);
			distance13 = excessDistance(fix1.metersTo(fix3), min);
			// The newest fix repeats the previous position within five minutes and is dropped.
			if (distance23 == 0.0D && time23 < 300000L) {
				fixes.remove(fix3);
			}
			else {
				// The middle fix is far from both neighbours, which are close to each other, so it
				// is dropped as an outlier.
				if (distance13 < 220D && distance12 > 220D) {
					fixes.remove(1);
				}
				else {
					// A jump of more than 15 km, or a gap over ten minutes, closes the current
					// trip and starts a new one at fix2. A NaN distance also takes this branch.
					if (!(distance12 <= 15000D) || time12 > 600000L) {
						if (Platform.ios == null && (tripStore.getActiveTrip() != null && tripStore.getActiveTrip().fixes().size() == 1 || speed12 < 1.0D)
							&& fix1.getSpeed() < 1.0D) {
							extendVisit(new Fix(fix1, fix2));
						}
						if (!extendVisit(fix2)) {
							startVisit(fix2);
						}
						finishTrip();
						if (tripStore.getActiveTrip() == null) {
							ActiveTrip trip = new ActiveTrip();
							trip.add(fix2);
							tripStore.setActiveTrip(trip);
						}
						fixes.remove(0);
						return;
					}
					// Moved more than 220 m: fix2 extends the trip, which starts at fix1 if none
					// is active.
					if (distance12 > 220D) {
						if (Platform.ios == null && (tripStore.getActiveTrip() == null || tripStore.getActiveTrip().fixes().size() == 1)
							&& fix1.getSpeed() < 1.0D) {
							Fix interpolated = new Fix(fix1, fix2);
							extendVisit(interpolated);
						}
						if (tripStore.getActiveTrip() == null) {
							ActiveTrip trip = new ActiveTrip();
							trip.add(fix1);
							tripStore.setActiveTrip(trip);
						}
						ActiveTrip activeTrip = tripStore.getActiveTrip();
						activeTrip.add(fix2);
						tripStore.setActiveTrip(activeTrip);
						startVisit(fix2);
						fixes.remove(0);
						return;
					}
					// Neither moved nor jumped, so fix2 counts toward a visit.
					recordFix(fix2);
					fixes.remove(0);
				}
			}
		}
		finally {
			tripStore.saveQueue(fixes);
		}
	}

	/**
	 * Distances below the minimum are within the fixes' accuracy and give 0. With a minimum of 30,
	 * a distance of 100 gives 70 and 20 gives 0.
	 */
	private static double excessDistance(double distance, double minimumMeters) {
		if (distance < minimumMeters)
			return 0;
		else
			return Math.max(0, distance - minimumMeters);
	}

	private void recordFix(Fix fix) throws IOException {
		finishTrip();
		if (!extendVisit(fix)) {
			startVisit(fix);
			return;
		}
	}

	/**
	 * The visit seeded with the fix is stored only when nothing was saved; after a save the active
	 * visit stays null.
	 */
	private void startVisit(Fix fix) throws IOException {
		boolean locWasSaved = saveVisitLocation();
		tripStore.setActiveVisit(null);
		if (!locWasSaved) {
			ActiveVisit visit = new ActiveVisit();
			visit.add(fix);
			tripStore.setActiveVisit(visit);
		}
	}

	private boolean extendVisit(Fix fix) throws IOException {
		ActiveVisit visit = tripStore.getActiveVisit();
		boolean extended;
		// Measured from the visit's first fix, not from its centroid.
		if (visit != null && tripStore.getActiveVisit().firstFix().metersTo(fix) < 120D) {
			visit.add(fix);
			tripStore.setActiveVisit(visit);
			extended = true;
		}
		else {
			extended = false;
		}
		return extended;
	}

	/**
	 * Needs at least two fixes. Locations within 70 m are matched; none creates a location, one is
	 * extended, several are merged.
	 */
	private boolean saveVisitLocation() throws IOException {
		ActiveVisit visit = tripStore.getActiveVisit();
		boolean saved;
		if (visit == null || visit.size() < 2) {
			saved = false;
		}
		else {
			Iterator<Location> iterator = locations.iterator();
			List<Location> matches = new ArrayList<Location>();
			while (iterator.hasNext()) {
				Location candidate = iterator.next();
				if (candidate.getLocation().isClose(visit.getLocation(), 70D)) {
					matches.add(candidate);
				}
			}

			if (matches.size() == 0) {
				Location created = new Location();
				created.put(visit);
				locations.put(created);
			}
			else if (matches.size() == 1) {
				Location match = matches.get(0);
				match.put(visit);
				locations.put(match);
			}
			else {
				Location merged = mergeLocations(matches, visit);
				// Every match is removed by id before the merged location is put.
				for (iterator = matches.iterator(); iterator.hasNext(); locations.remove(iterator.next().getId())) {
					;
				}
				locations.put(merged);
			}
			saved = true;
		}
		return saved;
	}

	/**
	 * Expects a non-empty collection; ties on createdAt keep the first location seen.
	 */
	private static Location mergeLocations(Collection<Location> collection, Visit activeVisit)  {
		// The earliest created location is the base of the merged one
		Location oldest = null;
		Location location = null;
		for (Iterator<Location> iterator = collection.iterator(); iterator.hasNext(); ) {
			location = iterator.next();
			if (oldest != null && location.getCreatedAt() >= oldest.getCreatedAt())
				location = oldest;
			oldest = location;
		}

		Location merged = new Location(oldest);
		for (Iterator<Location> iterator1 = collection.iterator(); iterator1.hasNext(); ) {
			Location match = iterator1.next();
			for (Iterator<Visit> iterator2 = match.getVisits().iterator(); iterator2.hasNext();) {
				Visit visit = iterator2.next();
				merged.put(visit);
			}
		}
		merged.put(activeVisit);
		return merged;
	}

	private void finishTrip() throws IOException {
		// Trips with fewer than two fixes, or matching more than one route, are dropped; the
		// active trip is always cleared.
		if (tripStore.getActiveTrip() != null && tripStore.getActiveTrip().size() >= 2) {
			ActiveTrip trip = tripStore.getActiveTrip();
			ArrayList<Route> matches = new ArrayList<Route>();
			for (Iterator<Route> iterator = routes.values().iterator(); iterator.hasNext(); ) {
				Route route = iterator.next();
				if (route.getStart().isClose(trip.getStartFix(), 300D) && route.getEnd().isClose(trip.getEndFix(), 300D))
					matches.add(route);
			}

			if (matches.size() == 0) {
				Route route = new Route();
				routes.put(route.getId(), route);
				route.put(tripStore.getActiveTrip());
			}
			else if (matches.size() == 1) {
				Route route = matches.get(0);
				route.put(tripStore.getActiveTrip());
			}
		}
		tripStore.setActiveTrip(null);
	}

	private static double minimumOf(Double... doubles) {
		// Double.MAX_VALUE, so an empty argument list returns it unchanged.
		double min = Double.MAX_VALUE;
		for (int i = 0; i < doubles.length; i++)
			min = Math.min(min, doubles[i].doubleValue());

		return min;
	}

	public final synchronized List<Location> getLocations() throws IOException {
		// Folds an active visit with at least two fixes into the stored locations before listing
		// them.
		saveVisitLocation();
		Iterator<Location> iterator = locations.iterator();
		ArrayList<Location> locations = new ArrayList<Location>();
		for (; iterator.hasNext(); locations.add(iterator.next())) ;
		// Returned in a new list, oldest first.
		Collections.sort(locations, new Comparator<Location>() {
			@Override
			public int compare(Location first, Location second) {
				return Long.compare(first.getCreatedAt(), second.getCreatedAt());
			}
		});
		return locations;
	}

	public enum Platform {
		ios, android;
	}
}
