package com.models;

/** One ticket type of a paid event: counts are whole numbers as text. */
public class EventTicketsGetSet {

	private String tickets = "";
	private String purchased = "";
	private String category_name = "";
	private String price = "";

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
