package com.ralrelix.location.established;

/**
 * A stay at one place: when it began and ended (ms), and the mean of its fixes. A visit is known by
 * its arrival time.
 */
public class Visit {
	protected long arrival;
	protected long departure;
	protected Centroid location;

	/**
	 * For subclasses, which fill in the fields themselves.
	 */
	protected Visit() {
	}

	/**
	 * The copy shares the same Centroid object as the source.
	 */
	public Visit(Visit visit) {
		this.arrival = visit.arrival;
		this.departure = visit.departure;
		this.location = visit.location;
	}

	public long getArrival() {
		return arrival;
	}

	public Centroid getLocation() {
		return location;
	}
}
