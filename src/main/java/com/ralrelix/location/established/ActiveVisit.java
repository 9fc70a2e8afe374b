package com.ralrelix.location.established;

import java.util.ArrayList;
import java.util.List;

/**
 * The visit under way: its fixes, from which its times and mean position follow.
 */
public class ActiveVisit extends Visit {
	private List<Fix> fixes = new ArrayList<Fix>();

	public ActiveVisit() {
	}

	public void add(Fix fix) {
		fixes.add(fix);
		double latitude = 0;
		double longitude = 0;
		// The mean is a plain average of degrees, recomputed over all fixes on each add.
		for (Fix each : fixes) {
			latitude += each.getLatitude();
			longitude += each.getLongitude();
		}
		location = new Centroid(latitude / fixes.size(), longitude / fixes.size());
		// Arrival is the first fix's time and departure the latest added, so fixes must come in
		// time order.
		arrival = fixes.get(0).getTime();
		departure = fix.getTime();
	}

	public Fix firstFix() {
		return fixes.get(0);
	}

	public int size() {
		return fixes.size();
	}
}
