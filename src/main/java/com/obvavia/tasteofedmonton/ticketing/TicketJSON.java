package com.obvavia.tasteofedmonton.ticketing;

/**
 * A ticket of an event, or one of a show's ticket tiers: its tier, price and, once bought, its
 * code.
 */
public class TicketJSON {
	public String tier;
	public double price;
	public String code;
}
