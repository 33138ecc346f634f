/*
 * Ticket-buying callbacks: the Pay click hands over the event id, the tapped position, its ticket
 * types and a fromClass label, and Proceed hands over the chosen type.
 */
package com.interfaces;

import com.models.EventTicketsGetSet;

import java.util.List;

/** Buying event tickets: Pay opens the ticket types, Proceed buys the chosen one. */
public interface PayInterface {

    void onPayButtonClick(String eventId, int position, List<EventTicketsGetSet> listEventTickets, String fromClass);

    void onProceedClick(EventTicketsGetSet eventTicket);
}
