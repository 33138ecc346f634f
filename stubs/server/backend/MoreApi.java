// Part of the backend stand-in (stubs/): contact messages, PayU hashes and orders, fundraisers.
package backend;

import backend.Backend.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class MoreApi {

    static final String SALT = "standin-salt";

    static Object handle(Backend b, Req r) {
        switch (r.route) {
            case "admin/contact.json": {
                if (r.get("description").trim().isEmpty()) return fail("Please write your message");
                Contact c = new Contact();
                c.userId = r.me.id;
                c.email = r.get("email");
                c.type = r.get("type");
                c.description = r.get("description");
                b.contacts.add(c);
                return ok("Thank you, your message has been sent", null);
            }
            case "payu/generate_hash": return hashes(r);
            case "payu/save_order": return saveOrder(b, r);
            case "fundraiser/all": {
                List<Object> list = new ArrayList<>();
                for (Fundraiser f : b.fundraisers.values()) {
                    double raised = 0;
                    for (Donation d : f.donors) raised += Double.parseDouble(d.amount);
                    list.add(m("id", f.id, "name", f.name, "description", f.description, "image", f.image,
                            "goal", f.goal, "raised", String.valueOf((long) raised),
                            "donors", String.valueOf(f.donors.size())));
                }
                return ok("", list);
            }
            case "fundraiser/{id}/get/donors.json": {
                Fundraiser f = b.fundraisers.get(r.id);
                if (f == null) return fail("Fundraiser not found");
                List<Object> list = new ArrayList<>();
                for (Donation d : f.donors) {
                    User u = b.users.get(d.userId);
                    list.add(m("id", u.id, "first_name", u.first_name, "profile_description", profileDescription(u),
                            "image", u.image, "amount", d.amount, "date", d.date));
                }
                return ok("", list);
            }
            default: return null;
        }
    }

    /** PayU's hash formulas (sha512 over the "|"-joined fields and the stand-in's salt). */
    static Object hashes(Req r) {
        String key = r.get("key"), cred = r.get("user_credentials");
        Map<String, Object> out = m("payment_hash", sha512(key + "|" + r.get("txnid") + "|" + r.get("amount") + "|"
                + r.get("productinfo") + "|" + r.get("firstname") + "|" + r.get("email") + "|" + r.get("udf1") + "|"
                + r.get("udf2") + "|" + r.get("udf3") + "|" + r.get("udf4") + "|" + r.get("udf5") + "||||||" + SALT));
        out.put("vas_for_mobile_sdk_hash", sha512(key + "|vas_for_mobile_sdk|default|" + SALT));
        String[][] commands = {{"payment_related_details_for_mobile_sdk_hash", "payment_related_details_for_mobile_sdk"},
                {"delete_user_card_hash", "delete_user_card"}, {"get_user_cards_hash", "get_user_cards"},
                {"edit_user_card_hash", "edit_user_card"}, {"save_user_card_hash", "save_user_card"},
                {"check_offer_status_hash", "check_offer_status"}};
        for (String[] c : commands) out.put(c[0], sha512(key + "|" + c[1] + "|" + cred + "|" + SALT));
        return out;
    }

    /** A "success" order gives a membership (type membership) or tickets (type ticket: event_id,
     *  ticket_id, quantity, default 1). Every order is recorded. */
    static Object saveOrder(Backend b, Req r) {
        Order o = new Order();
        o.id = b.newId();
        o.userId = r.me.id;
        o.type = r.get("type");
        o.txnid = r.get("txnid");
        o.amount = r.get("amount");
        o.status = r.get("status");
        o.mihpayid = r.get("mihpayid");
        o.eventId = r.get("event_id");
        o.ticketId = r.get("ticket_id");
        o.quantity = r.get("quantity").isEmpty() ? 1 : Integer.parseInt(r.get("quantity"));
        b.orders.add(o);
        if (!o.status.equals("success")) return fail("Payment was not completed");
        if (o.type.equals("ticket")) {
            Event e = b.events.get(o.eventId);
            Ticket t = null;
            if (e != null) for (Ticket x : e.tickets) if (x.id.equals(o.ticketId)) t = x;
            if (t == null || t.tickets - t.purchased < o.quantity) {
                o.status = "refused";
                return fail("These tickets are no longer available");
            }
            t.purchased += o.quantity;
            return ok("Your ticket is booked", m("tickets", String.valueOf(t.tickets - t.purchased)));
        }
        User u = r.me;
        u.membership_code = "EVA" + String.format("%05d", Integer.parseInt(u.id));
        String name = "qr-" + u.id + ".png";
        b.uploads.put(name, qr(u.membership_code));
        u.qr_code = b.url() + "uploads/" + name;
        return ok("Payment successful. Your membership number is " + u.membership_code, null);
    }

    static String sha512(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A square picture whose cells follow the code's digest: the membership card's code image. */
    static byte[] qr(String code) {
        byte[] d = sha512(code).getBytes(StandardCharsets.US_ASCII);
        BufferedImage img = new BufferedImage(168, 168, BufferedImage.TYPE_INT_RGB);
        // The 21 by 21 cells of 8 pixels match the module grid of a version 1 QR code, but each
        // cell only takes the low bit of one hex character of the digest, wrapping over its 128
        // characters. The picture therefore has no finder patterns or error correction, and,
        // unlike a real QR code, no reader can decode the membership code from it.
        for (int y = 0; y < 168; y++)
            for (int x = 0; x < 168; x++)
                img.setRGB(x, y, (d[(y / 8 * 21 + x / 8) % d.length] & 1) == 0 ? 0xffffff : 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
