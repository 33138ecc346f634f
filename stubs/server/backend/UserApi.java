// Part of the backend stand-in (stubs/): members, sign-in, profiles.
package backend;

import backend.Backend.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class UserApi {

    static Object handle(Backend b, Req r) {
        switch (r.route) {
            case "user/login": return login(b, r);
            case "user/register": return register(b, r);
            case "user/logout":
                b.tokens.remove(r.get("access_token"));
                return ok("Logged out", null);
            case "user/forgot_password":
                for (User u : b.users.values())
                    if (!u.deleted && u.email.equalsIgnoreCase(r.get("email").trim()))
                        return ok("A link to reset your password has been sent to " + u.email, null);
                return fail("No member is registered with this e-mail");
            case "user/all": {
                List<Object> list = new ArrayList<>();
                for (User u : b.users.values()) if (!u.deleted) list.add(row(u));
                return ok("", list);
            }
            case "user/get/{id}": return get(b, r);
            case "user/update/profile": return update(b, r);
            case "user/update/flag":
                r.me.is_completed_profile = "1";
                return ok("Profile completed", null);
            default: return null;
        }
    }

    static Object login(Backend b, Req r) {
        String email = r.get("email").trim();
        for (User u : b.users.values()) {
            if (!u.deleted && u.email.equalsIgnoreCase(email) && !u.password.isEmpty()
                    && u.password.equals(r.get("password")))
                return ok("Login successful", session(b, u, r));
        }
        return fail("Invalid e-mail or password");
    }

    /** Three forms: e-mail (password), Facebook (fb_id) and LinkedIn (linkedin_id). */
    static Object register(Backend b, Req r) {
        String email = r.get("email").trim(), fb = r.get("fb_id"), li = r.get("linkedin_id");
        User found = null;
        for (User u : b.users.values()) {
            if (u.deleted) continue;
            if (!fb.isEmpty() && fb.equals(u.fb_id) || !li.isEmpty() && li.equals(u.linkedin_id)
                    || !email.isEmpty() && u.email.equalsIgnoreCase(email)) found = u;
        }
        boolean social = !fb.isEmpty() || !li.isEmpty();
        if (!social && email.isEmpty()) return fail("E-mail is required");
        if (found != null && !social) return fail("This e-mail is already registered");
        User u = found;
        String message = "Welcome back";
        if (u == null) {
            u = new User();
            u.id = b.newId();
            u.email = email;
            u.password = r.get("password");
            u.first_name = r.get("first_name");
            u.last_name = r.get("last_name");
            u.dob = r.get("dob");
            u.batch = r.get("class");
            u.course = r.get("program");
            u.designation = r.get("designation");
            u.phn_number = r.get("phone");
            u.location = r.get("location");
            u.latitude = r.get("latitude");
            u.longitude = r.get("longitude");
            b.users.put(u.id, u);
            message = "Registered successfully. Please complete your profile";
        }
        if (!fb.isEmpty()) u.fb_id = fb;
        if (!li.isEmpty()) u.linkedin_id = li;
        Map<String, Object> data = session(b, u, r);
        data.put("is_new_user", "2");
        return ok(message, data);
    }

    /** Issues a token, keeps the device token, answers the fields the sign-in screens read. */
    static Map<String, Object> session(Backend b, User u, Req r) {
        String token = token();
        b.tokens.put(token, u.id);
        if (!r.get("android_device_token").isEmpty()) u.device_token = r.get("android_device_token");
        return m("id", u.id, "email", u.email, "first_name", u.first_name, "last_name", u.last_name,
                "phn_number", u.phn_number, "location", u.location, "batch", u.batch, "designation", u.designation,
                "image", u.image, "latitude", u.latitude, "longitude", u.longitude, "dob", u.dob,
                "company", u.company, "industry", u.industry, "is_completed_profile", u.is_completed_profile,
                "access_token", token);
    }

    static Map<String, Object> row(User u) {
        return m("id", u.id, "first_name", u.first_name, "batch", u.batch, "image", u.image, "city", u.city,
                "industry", u.industry, "location", u.location, "designation", u.designation,
                "profile_description", profileDescription(u), "company", u.company,
                "university_c_s", u.university_c_s, "latitude", u.latitude, "longitude", u.longitude);
    }

    static Object get(Backend b, Req r) {
        User u = b.users.get(r.id);
        if (u == null) return fail("User not found");
        boolean self = u == r.me;
        String who = self ? "You" : u.first_name;
        List<Object> activities = new ArrayList<>();
        for (Post p : b.posts.values())
            if (p.userId.equals(u.id)) activities.add(m("meta_id", p.id, "metadata", who + " shared a post",
                    "date", date(p.time), "type", "Post"));
        for (Event e : b.events.values())
            if (e.userId.equals(u.id)) activities.add(m("meta_id", e.id, "metadata", who + " created the event "
                    + e.name, "date", date(e.time), "type", "Event"));
        for (Fundraiser f : b.fundraisers.values())
            for (Donation d : f.donors)
                if (d.userId.equals(u.id)) activities.add(m("meta_id", f.id, "metadata", who
                        + " donated to the fundraiser " + f.name, "date", d.date, "type", "Fundraiser"));
        List<Object> universities = new ArrayList<>();
        for (String s : u.university_c_s.split(",")) if (!s.trim().isEmpty()) universities.add(s.trim());
        Map<String, Object> data = m("id", u.id, "first_name", u.first_name, "last_name", u.last_name,
                "email", u.email, "access_token", self ? r.get("access_token") : "", "membership_code",
                u.membership_code, "qr_code", u.qr_code, "course", u.course, "batch", u.batch,
                "designation", u.designation, "dob", u.dob, "location", u.location, "university_c_s", u.university_c_s,
                "phn_number", self || u.phone_privacy.equals("Public") ? u.phn_number : "", "company", u.company,
                "industry", u.industry, "phone_privacy", u.phone_privacy, "image", u.image,
                "profile_description", profileDescription(u), "is_completed_profile", u.is_completed_profile,
                "activities", activities, "universities", universities);
        return m("status", "true", "message", "", "chatFlag", ChatApi.chatFlag(b, r.me, u),
                "isDeleted", String.valueOf(u.deleted), "isAdmin", String.valueOf(u.admin),
                "membership_settings", b.membershipSettings, "data", data);
    }

    /** Multipart from the complete-profile and edit-profile screens. Empty class, designation and
     *  position leave the stored value (the edit screen sends "" for what it did not change). */
    static Object update(Backend b, Req r) {
        User u = r.me;
        Part photo = b.file(r, "profile_image");
        if (photo != null) u.image = b.save(photo);
        u.location = r.get("location");
        u.company = r.get("company");
        u.university_c_s = r.get("university");
        u.industry = r.get("industry");
        u.phn_number = r.get("phone");
        if (!r.get("privacy").isEmpty()) u.phone_privacy = r.get("privacy");
        if (!r.get("latitude").isEmpty()) u.latitude = r.get("latitude");
        if (!r.get("longitude").isEmpty()) u.longitude = r.get("longitude");
        if (!r.get("designation").isEmpty()) u.designation = r.get("designation");
        if (!r.get("class").isEmpty()) u.batch = r.get("class");
        return ok("Profile updated", row(u));
    }
}
