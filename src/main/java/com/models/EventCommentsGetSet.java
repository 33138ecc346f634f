/*
 * Builds one event or comment from a JSON object in a single constructor call and then exposes
 * read-only getters. Scalar fields are copied straight from keys of the same name. The nested
 * listEventTickets array becomes EventTicketsGetSet objects, and array_TaggedUser becomes one map
 * per tagged member. Event fields and comment fields share the class, so fields that do not apply
 * to an object read as "".
 */
package com.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** One event (with its ticket types) or one event comment (with its tagged members). */
public class EventCommentsGetSet {

	private String id = "";
	private String userId = "";
	private String isEventExpired = "";
	private String type = "";
	private String eventStartDate = "";
	private String eventEndDate = "";
	private String eventStartTime = "";
	private String eventEndTime = "";
	private String eventName = "";
	private String venue = "";
	private String eventLocation = "";
	private String eventPostedTime = "";
	private String name = "";
	private String image = "";
	private String userName = "";
	private String userBatch = "";
	private String userImage = "";
	private String going = "";
	private String userProfileDescription = "";
	private String description = "";
	private String firstName = "";
	private String comment = "";
	private String commentPostedTime = "";
	/**
	 * Both lists start empty and are never set to null, so the getters always return a list; an
	 * absent array leaves its list empty.
	 */
	private List<EventTicketsGetSet> listEventTickets = new ArrayList<>();
	private ArrayList<HashMap<String, String>> array_TaggedUser = new ArrayList<>();

	/** Reads an event or a comment of the server's answer: its keys are these fields' names. */
	public EventCommentsGetSet(JSONObject o) {
		// optString returns "" for an absent key, so a missing field reads as "" instead of
		// throwing.
		id = o.optString("id");
		userId = o.optString("userId");
		isEventExpired = o.optString("isEventExpired");
		type = o.optString("type");
		eventStartDate = o.optString("eventStartDate");
		eventEndDate = o.optString("eventEndDate");
		eventStartTime = o.optString("eventStartTime");
		eventEndTime = o.optString("eventEndTime");
		eventName = o.optString("eventName");
		venue = o.optString("venue");
		eventLocation = o.optString("eventLocation");
		eventPostedTime = o.optString("eventPostedTime");
		name = o.optString("name");
		image = o.optString("image");
		userName = o.optString("userName");
		userBatch = o.optString("userBatch");
		userImage = o.optString("userImage");
		going = o.optString("going");
		userProfileDescription = o.optString("userProfileDescription");
		description = o.optString("description");
		firstName = o.optString("firstName");
		comment = o.optString("comment");
		commentPostedTime = o.optString("commentPostedTime");
		// optJSONArray gives null when the key is absent or not an array; the a != null test in
		// the loop condition then skips the loop.
		JSONArray a = o.optJSONArray("listEventTickets");
		for (int i = 0; a != null && i < a.length(); i++) {
			listEventTickets.add(new EventTicketsGetSet(a.optJSONObject(i)));
		}
		// The variable is reused for the second array once the first loop is done with it.
		a = o.optJSONArray("array_TaggedUser");
		for (int i = 0; a != null && i < a.length(); i++) {
			// Each tagged member becomes a map with exactly the keys TAGGEDUSERNAME and
			// TAGGEDUSERID, each "" when absent from the JSON.
			HashMap<String, String> tagged = new HashMap<>();
			tagged.put("TAGGEDUSERNAME", a.optJSONObject(i).optString("TAGGEDUSERNAME"));
			tagged.put("TAGGEDUSERID", a.optJSONObject(i).optString("TAGGEDUSERID"));
			array_TaggedUser.add(tagged);
		}
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getIsEventExpired() {
		return isEventExpired;
	}

	public String getType() {
		return type;
	}

	public String getEventStartDate() {
		return eventStartDate;
	}

	public String getEventEndDate() {
		return eventEndDate;
	}

	public String getEventStartTime() {
		return eventStartTime;
	}

	public String getEventEndTime() {
		return eventEndTime;
	}

	public String getEventName() {
		return eventName;
	}

	public String getVenue() {
		return venue;
	}

	public String getEventLocation() {
		return eventLocation;
	}

	public String getEventPostedTime() {
		return eventPostedTime;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserBatch() {
		return userBatch;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getGoing() {
		return going;
	}

	public String getUserProfileDescription() {
		return userProfileDescription;
	}

	public String getDescription() {
		return description;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getComment() {
		return comment;
	}

	public String getCommentPostedTime() {
		return commentPostedTime;
	}

	/**
	 * Returns the object's own list, not a copy, so changes made by a caller change this object.
	 */
	public List<EventTicketsGetSet> getListEventTickets() {
		return listEventTickets;
	}

	/**
	 * Also the live list, with each entry mapping TAGGEDUSERNAME and TAGGEDUSERID.
	 */
	public ArrayList<HashMap<String, String>> getArray_TaggedUser() {
		return array_TaggedUser;
	}
}
