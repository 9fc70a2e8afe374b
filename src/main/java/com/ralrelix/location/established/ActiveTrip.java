package com.ralrelix.location.established;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixes of the trip under way, oldest first.
 */
public class ActiveTrip {
	private List<Fix> fixes = new ArrayList<Fix>();

	public void add(Fix fix) {
		fixes.add(fix);
	}

	public List<Fix> fixes() {
		// This is the trip's own list.
		return fixes;
	}

	public int size() {
		return fixes.size();
	}

	public Fix getStartFix() {
		// Throws IndexOutOfBoundsException while the trip has no fixes.
		return fixes.get(0);
	}

	public Fix getEndFix() {
		return fixes.get(fixes.size() - 1);
	}
}
