package com.obvavia.tasteofedmonton.ticketing;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An event with its tickets, in JSON: {"name": ..., "tickets": [{"tier": ..., "price": ...,
 * "code": ...}]}. A show on sale lists one ticket per tier.
 */
public class EventJSON {
	public String name;
	public List<TicketJSON> tickets = new ArrayList<TicketJSON>();

	@JsonIgnore
	public List<TicketJSON> getTicketsList() {
		return tickets;
	}

	public static EventJSON fromJson(String json) throws IOException {
		return new ObjectMapper().readValue(json, EventJSON.class);
	}

	public String toJson() throws IOException {
		return new ObjectMapper().writeValueAsString(this);
	}
}
