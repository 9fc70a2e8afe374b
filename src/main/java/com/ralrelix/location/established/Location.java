package com.ralrelix.location.established;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * A place the device keeps coming back to: the visits made there, and their mean position.
 */
public class Location {
	private String id;
	private long createdAt;
	private List<Visit> visits = new ArrayList<Visit>();

	public Location() {
		// When a stored location is read back, Jackson replaces this random id and creation time
		// with the stored ones.
		this.id = UUID.randomUUID().toString();
		this.createdAt = System.currentTimeMillis();
	}

	/**
	 * A copy under the same id and creation time.
	 */
	public Location(Location location) {
		this.id = location.id;
		this.createdAt = location.createdAt;
		// The copy has its own list, but that list holds the same Visit objects.
		this.visits.addAll(location.visits);
	}

	/**
	 * Keeps a copy of the visit; a visit with the same arrival is replaced, so a visit still under
	 * way can be put again as it grows.
	 */
	public void put(Visit visit) {
		for (int i = 0; i < visits.size(); i++) {
			// Only the first visit with a matching arrival is replaced.
			if (visits.get(i).getArrival() == visit.getArrival()) {
				visits.remove(i);
				break;
			}
		}
		// The entry goes at the end, so a replaced visit moves to last.
		visits.add(new Visit(visit));
	}

	public String getId() {
		return id;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public Collection<Visit> getVisits() {
		// This is the location's own list.
		return visits;
	}

	/**
	 * The mean of the visits' positions.
	 */
	public Centroid getLocation() {
		double latitude = 0;
		double longitude = 0;
		for (Visit visit : visits) {
			latitude += visit.getLocation().getLatitude();
			longitude += visit.getLocation().getLongitude();
		}
		// With no visits, this divides 0 by 0 and gives NaN coordinates. The mean is a plain
		// average of degrees.
		return new Centroid(latitude / visits.size(), longitude / visits.size());
	}
}
