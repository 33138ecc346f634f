// Part of the backend stand-in (stubs/): chat invitations, threads, messages and notifications.
package backend;

import backend.Backend.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Backend.*;

class ChatApi {

    static Object handle(Backend b, Req r) {
        switch (r.route) {
            case "chat/send/invite": return invite(b, r);
            case "chat/get/threads.json": {
                // Latest activity first: ids are handed out in turn, so the id of a thread's last message,
                // or else of the thread (opened by the invitation back), orders them even within a millisecond.
                Map<Long, Object> list = new TreeMap<>(Comparator.reverseOrder());
                for (ChatThread t : b.threads.values()) {
                    if (!t.a.equals(r.me.id) && !t.b.equals(r.me.id)) continue;
                    User other = b.users.get(t.a.equals(r.me.id) ? t.b : t.a);
                    String last = "";
                    long at = t.time, latest = Long.parseLong(t.id);
                    int unread = 0;
                    for (Message msg : t.messages) {
                        last = msg.text;
                        at = msg.time;
                        latest = Long.parseLong(msg.id);
                        if (!msg.read && !msg.from.equals(r.me.id)) unread++;
                    }
                    list.put(latest, m("id", t.id, "thread_name", other.first_name, "image_thumb", other.image,
                            "user_id", other.id, "last_message",
                            Base64.getEncoder().encodeToString(last.getBytes(StandardCharsets.UTF_8)),
                            "chat_status", "chat", "last_activated_at", ago(at), "chat_count", String.valueOf(unread)));
                }
                return m("status", "true", "message", "", "threads", new ArrayList<>(list.values()));
            }
            case "chat/{id}/messages":
            case "chat/{id}/send": {
                ChatThread t = b.threads.get(r.id);
                if (t == null || !t.a.equals(r.me.id) && !t.b.equals(r.me.id)) return fail("Chat not found");
                if (r.route.endsWith("send")) {
                    if (r.get("message").trim().isEmpty()) return fail("Message is empty");
                    Message msg = new Message();
                    msg.id = b.newId();
                    msg.from = r.me.id;
                    msg.text = r.get("message");
                    t.messages.add(msg);
                    b.notify(t.a.equals(r.me.id) ? t.b : t.a, r.me, "message", "sent you a message", "chat", t.id);
                    return ok("Message sent", message(b, msg));
                }
                List<Object> list = new ArrayList<>();
                for (Message msg : t.messages) {
                    if (!msg.from.equals(r.me.id)) msg.read = true;
                    list.add(message(b, msg));
                }
                return ok("", list);
            }
            case "notification/get": {
                List<Object> list = new ArrayList<>();
                for (int i = b.notifications.size() - 1; i >= 0; i--) {
                    Notification n = b.notifications.get(i);
                    if (!n.userId.equals(r.me.id)) continue;
                    User from = b.users.get(n.fromId);
                    list.add(m("id", n.id, "type", n.type, "notification_sent_time", ago(n.time),
                            "metadata", n.metadata,
                            "user", from == null ? null : m("id", from.id, "full_name", (from.first_name + " " + from.last_name).trim(),
                                    "image", from.image),
                            "clickable_data", n.metaType == null ? null : m("metaType", n.metaType, "metaId", n.metaId)));
                }
                if (list.isEmpty()) return fail("No notifications yet");
                return m("status", "true", "message", "", "count", String.valueOf(list.size()), "notifications", list);
            }
            default: return null;
        }
    }

    static Object message(Backend b, Message msg) {
        User u = b.users.get(msg.from);
        return m("id", msg.id, "user_id", u.id, "first_name", u.first_name, "image", u.image,
                "message", msg.text, "time", ago(msg.time));
    }

    /** An invitation back from the invited member connects the two and opens their thread. */
    static Object invite(Backend b, Req r) {
        User to = b.users.get(r.get("receiver"));
        if (to == null || to == r.me) return fail("User not found");
        if (thread(b, r.me.id, to.id) != null) return fail("You are already connected");
        for (Invite i : b.invites) {
            if (i.from.equals(to.id) && i.to.equals(r.me.id)) {
                b.invites.remove(i);
                ChatThread t = new ChatThread();
                t.id = b.newId();
                t.a = to.id;
                t.b = r.me.id;
                b.threads.put(t.id, t);
                b.notify(to.id, r.me, "accept", "accepted your invitation", "chat", t.id);
                return ok("You are now connected", m("thread_id", t.id));
            }
            if (i.from.equals(r.me.id) && i.to.equals(to.id)) return fail("Invitation already sent");
        }
        Invite i = new Invite();
        i.from = r.me.id;
        i.to = to.id;
        b.invites.add(i);
        b.notify(to.id, r.me, "invite", "wants to connect with you", "user", r.me.id);
        return ok("Invitation sent", null);
    }

    static ChatThread thread(Backend b, String x, String y) {
        for (ChatThread t : b.threads.values())
            if (t.a.equals(x) && t.b.equals(y) || t.a.equals(y) && t.b.equals(x)) return t;
        return null;
    }

    /** "1" connected, "2" while my invitation to them waits, "0" otherwise. */
    static String chatFlag(Backend b, User me, User other) {
        if (thread(b, me.id, other.id) != null) return "1";
        for (Invite i : b.invites) if (i.from.equals(me.id) && i.to.equals(other.id)) return "2";
        return "0";
    }
}
