/*
 * Reads one ticket type from JSON and keeps each value as the text given, with optString returning
 * "" for an absent key. Callers must parse tickets, purchased and price before doing arithmetic on
 * them.
 */
package com.models;

import org.json.JSONObject;

/** One ticket type of a paid event: counts are whole numbers as text. */
public class EventTicketsGetSet {

	private String id = "";
	private String tickets = "";
	private String purchased = "";
	private String category_name = "";
	private String price = "";

	public EventTicketsGetSet(JSONObject o) {
		id = o.optString("id");
		tickets = o.optString("tickets");
		purchased = o.optString("purchased");
		category_name = o.optString("category_name");
		price = o.optString("price");
	}

	public String getId() {
		return id;
	}

	public String getTickets() {
		return tickets;
	}

	public String getPurchased() {
		return purchased;
	}

	public String getCategory_name() {
		return category_name;
	}

	public String getPrice() {
		return price;
	}
}
