// Part of the backend stand-in (stubs/): events (from the seed), likes, comments, RSVPs, edits.
package backend;

import backend.Backend.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.*;

class EventApi {

    static Object handle(Backend b, Req r) {
        if (!r.route.startsWith("event/")) return null;
        if (r.route.equals("event/all")) {
            String q = r.get("search").trim().toLowerCase(Locale.US);
            List<Object> list = new ArrayList<>();
            for (Event e : b.events.values()) {
                String text = (e.name + " " + e.description + " " + e.venue + " " + e.location + " " + e.category)
                        .toLowerCase(Locale.US);
                if (text.contains(q)) list.add(event(b, e, r.me));
            }
            return ok("", list);
        }
        Event e = b.events.get(r.id);
        if (e == null) return fail("Event not found");
        boolean owner = e.userId.equals(r.me.id);
        switch (r.route) {
            case "event/{id}/get": return ok("", event(b, e, r.me));
            case "event/{id}/like.json":
                if (r.get("status").equals("1")) {
                    if (e.likes.add(r.me.id)) b.notify(e.userId, r.me, "like", "liked your event", "event", e.id);
                } else {
                    e.likes.remove(r.me.id);
                }
                return ok("", m("totalLikes", String.valueOf(e.likes.size())));
            case "event/{id}/likes": return ok("", FeedApi.likers(b, e.likes));
            case "event/{id}/comments": return ok("", FeedApi.comments(b, e.comments));
            case "event/{id}/comment": {
                Comment c = FeedApi.comment(b, r);
                e.comments.add(c);
                b.notify(e.userId, r.me, "comment", "commented on your event", "event", e.id);
                for (String t : c.tagged) b.notify(t, r.me, "tag", "mentioned you in a comment", "event", e.id);
                return ok("Comment posted", FeedApi.comments(b, java.util.Collections.singletonList(c)).get(0));
            }
            case "event/{id}/attend":
                e.rsvp.put(r.me.id, r.get("status"));
                return ok("RSVP saved", null);
            case "event/{id}/get/rsvp.json":
                return ok("", m("going", rsvp(b, e, "1"), "interested", rsvp(b, e, "3"), "notgoing", rsvp(b, e, "2")));
            case "event/{id}/delete":
                if (!owner) return fail("Only the organiser can delete this event");
                b.events.remove(e.id);
                return ok("Event deleted", null);
            case "event/{id}/update.json":
                if (!owner) return fail("Only the organiser can edit this event");
                Part img = b.file(r, "image");
                if (img != null) e.image = b.save(img);
                e.name = r.get("name");
                e.location = r.get("location");
                if (!r.get("latitude").isEmpty()) e.latitude = r.get("latitude");
                if (!r.get("longitude").isEmpty()) e.longitude = r.get("longitude");
                e.venue = r.get("venue");
                e.description = r.get("description");
                e.start_date = day(r.get("start_date"));
                e.end_date = day(r.get("end_date"));
                e.start_time = time(r.get("start_time"));
                e.end_time = time(r.get("end_time"));
                return ok("Event updated", event(b, e, r.me));
            default: return null;
        }
    }

    /** "dd-MM-yyyy" or "d-M-yyyy " as the edit screen sends it -> ISO date. */
    static String day(String s) {
        return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("d-M-yyyy")).toString();
    }

    /** "6:30 PM ", "0:30 PM " or "18:30" -> "18:30", the form the edit screen reads back as H:mm. */
    static String time(String s) {
        String[] hm = s.trim().split("[: ]+");
        int h = Integer.parseInt(hm[0]);
        if (hm.length > 2) h = h % 12 + (hm[2].equalsIgnoreCase("PM") ? 12 : 0);
        return h + ":" + hm[1];
    }

    static String shown(String iso) {
        return LocalDate.parse(iso).format(DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.US));
    }

    static List<Object> rsvp(Backend b, Event e, String status) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, String> x : e.rsvp.entrySet()) {
            if (!x.getValue().equals(status)) continue;
            User u = b.users.get(x.getKey());
            out.add(m("user", m("id", u.id, "first_name", u.first_name, "profile_description",
                    profileDescription(u), "image_thumb", u.image)));
        }
        return out;
    }

    /** An event with the fields EventCommentsGetSet holds and the state UserDb keeps. */
    static Map<String, Object> event(Backend b, Event e, User me) {
        User u = b.users.get(e.userId);
        int going = 0;
        for (String s : e.rsvp.values()) if (s.equals("1")) going++;
        boolean commented = false;
        for (Comment c : e.comments) commented |= c.userId.equals(me.id);
        List<Object> tickets = new ArrayList<>();
        for (Ticket t : e.tickets)
            tickets.add(m("id", t.id, "category_name", t.category_name, "price", t.price,
                    "tickets", String.valueOf(t.tickets), "purchased", String.valueOf(t.purchased)));
        String mine = e.rsvp.containsKey(me.id) ? e.rsvp.get(me.id) : "";
        return m("id", e.id, "userId", u.id, "userName", u.first_name, "userBatch", u.batch,
                "userProfileDescription", profileDescription(u), "userImage", u.image, "image", e.image,
                "eventName", e.name, "description", e.description, "eventStartDate", shown(e.start_date),
                "eventEndDate", shown(e.end_date), "eventStartTime", e.start_time, "eventEndTime", e.end_time,
                "venue", e.venue, "eventLocation", e.location, "latitude", e.latitude, "longitude", e.longitude,
                "eventPostedTime", ago(e.time), "name", e.category, "type", e.type,
                "isEventExpired", String.valueOf(LocalDate.parse(e.end_date).isBefore(LocalDate.now())),
                "going", String.valueOf(going), "listEventTickets", tickets,
                "isLiked", e.likes.contains(me.id) ? "1" : "0", "totalLikes", String.valueOf(e.likes.size()),
                "totalComments", String.valueOf(e.comments.size()), "isCommented", commented ? "1" : "0",
                "isGoing", mine.equals("1") ? "1" : "0", "isNotGoing", mine.equals("2") ? "1" : "0",
                "isInterested", mine.equals("3") ? "1" : "0");
    }
}
