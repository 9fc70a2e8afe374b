package com.obvavia.tasteofedmonton.ticketing;

import android.util.Log;

import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The user's purchased tickets, kept in the settings as MyTickets, a JSON list of events.
 */
public final class TicketingUtils {
	private static final String TAG = "TicketingUtils";
	private static final String MY_TICKETS = "MyTickets";

	private TicketingUtils() {
	}

	public static ArrayList<EventJSON> getMyTickets(SeedPreferences settings) {
		try {
			return new ObjectMapper().readValue(settings.getString(MY_TICKETS, "[]"), new TypeReference<ArrayList<EventJSON>>() {
			});
		} catch (IOException e) {
			Log.w(TAG, "Tickets not read", e);
			return new ArrayList<EventJSON>();
		}
	}

	/**
	 * Keeps a purchased event with its tickets.
	 *
	 * @return its index in the purchased events
	 */
	public static int addMyTickets(SeedPreferences settings, EventJSON event) throws IOException {
		ArrayList<EventJSON> events = getMyTickets(settings);
		events.add(event);
		settings.edit().putString(MY_TICKETS, new ObjectMapper().writeValueAsString(events)).commit();
		return events.size() - 1;
	}
}
