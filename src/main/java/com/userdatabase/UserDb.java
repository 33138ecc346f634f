/*
 * Wraps one SQLite file through SQLiteOpenHelper, which creates or opens it on the first
 * getReadableDatabase or getWritableDatabase call and runs onCreate once. Member data comes in
 * through insertUserData, insertUserUniv and insertUserUnivData, normally after dropUserTable has
 * emptied the old list. It goes out as UserGetSet lists built by the shared users reader. Post and
 * event state is written through save, which first makes the row with the table defaults and then
 * updates only the named columns. It is read back one column at a time through value, which turns
 * a missing row or NULL into the given default.
 */
package com.userdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.models.UnivGetSet;
import com.models.UserGetSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's local database: the members list (with their universities) used by the chat search
 * and the advanced search filters, and the like, comment, RSVP, description and hashtag state of
 * each post and event shown. Getters never return null: a flag or count not stored reads "0",
 * a text not stored reads "".
 */
public class UserDb extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade instead of onCreate on devices that
     * already have the file, and onUpgrade leaves the schema as it is.
     */
    private static final String DB_NAME = "alumni.db";
    private static final int DB_VERSION = 1;

    public UserDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every member column is TEXT, latitude, longitude and distance included, so sorting on
        // them compares text; id is the key that insertUserData's replace matches on.
        db.execSQL("CREATE TABLE IF NOT EXISTS users (id TEXT PRIMARY KEY, first_name TEXT, batch TEXT, image TEXT, city TEXT,"
                + " industry TEXT, location TEXT, latitude TEXT, longitude TEXT, company TEXT, designation TEXT,"
                + " distance TEXT, profile_description TEXT, university TEXT)");
        // AUTOINCREMENT ids are not reused, so after dropUserTable deletes the rows, newly
        // inserted universities get ids above the old ones.
        db.execSQL("CREATE TABLE IF NOT EXISTS university (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        // No key or uniqueness here, so the same pair inserted twice gives two rows;
        // fetchFilterUsers reads it through IN, which still lists each member once.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_university (university_id INTEGER, user_id TEXT)");
        // These DEFAULT values are what save's first insert leaves in every column it is not
        // given, which is why the getters' "0" and "" fallbacks agree with a row that was only
        // partly written.
        db.execSQL("CREATE TABLE IF NOT EXISTS feed (feed_id TEXT PRIMARY KEY, is_liked TEXT DEFAULT '0', total_likes TEXT DEFAULT '0',"
                + " is_commented TEXT DEFAULT '0', total_comments TEXT DEFAULT '0', description TEXT DEFAULT '',"
                + " hash_tag TEXT DEFAULT '')");
        db.execSQL("CREATE TABLE IF NOT EXISTS event (event_id TEXT PRIMARY KEY, is_liked TEXT DEFAULT '0', total_likes TEXT DEFAULT '0',"
                + " total_comments TEXT DEFAULT '0', is_going TEXT DEFAULT '0', is_not_going TEXT DEFAULT '0',"
                + " is_interested TEXT DEFAULT '0', description TEXT DEFAULT '')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // one version so far
    }

    // First column of the first row, or def when there is none
    private String value(String sql, String arg, String def) {
        // Only one bind argument is passed, so sql must contain exactly one ?.
        Cursor c = getReadableDatabase().rawQuery(sql, new String[]{arg});
        try {
            // moveToFirst is false when there are no rows and isNull catches a stored NULL, so
            // both give def; any rows after the first are ignored.
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : def;
        } finally {
            c.close();
        }
    }

    // Writes column/value pairs into the row of id, making the row first if needed
    private int save(String table, String key, String id, String... columnValues) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(key, id);
        // CONFLICT_IGNORE leaves an existing row untouched and otherwise adds one holding only the
        // key, so the table defaults fill its other columns and the update below always finds a
        // row.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        values.clear();
        // columnValues must be column, value pairs; an odd count reads past the array end on the
        // last pair. Example: updateFeedLikeValue("7", "1", "12") on a new post makes row 7 with
        // defaults, then sets is_liked to 1 and total_likes to 12, leaving total_comments "0" and
        // description "".
        for (int i = 0; i < columnValues.length; i += 2)
            values.put(columnValues[i], columnValues[i + 1]);
        // The result is the update's row count, 1 once the row exists, not anything from the
        // insert above.
        return db.update(table, values, key + " = ?", new String[]{id});
    }

    // ---- members

    public long insertUserData(String id, String firstName, String batch, String image, String city, String industry,
                               String location, String latitude, String longitude, String company, String designation,
                               String distance, String profileDescription, String university) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("first_name", firstName);
        v.put("batch", batch);
        v.put("image", image);
        v.put("city", city);
        v.put("industry", industry);
        v.put("location", location);
        v.put("latitude", latitude);
        v.put("longitude", longitude);
        v.put("company", company);
        v.put("designation", designation);
        v.put("distance", distance);
        v.put("profile_description", profileDescription);
        v.put("university", university);
        // replace deletes any row with the same id before inserting, so every column is rewritten
        // and a null argument stores NULL; the result is the new row id, or -1 on error.
        return getWritableDatabase().replace("users", null, v);
    }

    // Empties the members list and their universities before a fresh download
    public void dropUserTable() {
        // Deletes rows only; the tables stay, and the feed and event state is not touched.
        SQLiteDatabase db = getWritableDatabase();
        db.delete("users", null, null);
        db.delete("university", null, null);
        db.delete("user_university", null, null);
    }

    private List<UserGetSet> users(String sql, String[] args) {
        List<UserGetSet> list = new ArrayList<>();
        // A null args suits SQL without ?; each row becomes one UserGetSet.
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            UserGetSet u = new UserGetSet();
            u.setUserId(c.getString(c.getColumnIndexOrThrow("id")));
            u.setUserFname(c.getString(c.getColumnIndexOrThrow("first_name")));
            // The same first_name value goes into both name fields.
            u.setUserName(c.getString(c.getColumnIndexOrThrow("first_name")));
            u.setUserBatch(c.getString(c.getColumnIndexOrThrow("batch")));
            u.setUserImg(c.getString(c.getColumnIndexOrThrow("image")));
            u.setUserCity(c.getString(c.getColumnIndexOrThrow("city")));
            u.setUserIndustry(c.getString(c.getColumnIndexOrThrow("industry")));
            u.setUserLocation(c.getString(c.getColumnIndexOrThrow("location")));
            u.setUserCompany(c.getString(c.getColumnIndexOrThrow("company")));
            u.setDesignation(c.getString(c.getColumnIndexOrThrow("designation")));
            u.setUserprofileDescription(c.getString(c.getColumnIndexOrThrow("profile_description")));
            u.setUserUniversity(c.getString(c.getColumnIndexOrThrow("university")));
            list.add(u);
        }
        c.close();
        return list;
    }

    public List<UserGetSet> fetchUsers() {
        // COLLATE NOCASE sorts names without regard to ASCII letter case.
        return users("SELECT * FROM users ORDER BY first_name COLLATE NOCASE", null);
    }

    // Members whose name contains the text
    public List<UserGetSet> fetchSearchusers(String text) {
        // SQLite's LIKE already ignores ASCII case, and a % or _ inside text also acts as a
        // wildcard because it is not escaped. Example: text "an" matches both "Anna" and "Dan".
        return users("SELECT * FROM users WHERE first_name LIKE ? ORDER BY first_name COLLATE NOCASE",
                new String[]{"%" + text + "%"});
    }

    // One member per distinct value of the column, in the order of that value
    private List<UserGetSet> distinct(String column) {
        // column is pasted into the SQL, so only the fixed column names passed below belong here.
        // With GROUP BY and SELECT *, SQLite takes the other columns from one row of each group,
        // so only the grouped value stands for the group; all NULLs form one group.
        return users("SELECT * FROM users GROUP BY " + column + " ORDER BY " + column + " COLLATE NOCASE", null);
    }

    public List<UserGetSet> fetchUserOrganization() {
        return distinct("company");
    }

    public List<UserGetSet> fetchUserLocation() {
        return distinct("location");
    }

    public List<UserGetSet> fetchUserIndustry() {
        return distinct("industry");
    }

    public List<UserGetSet> fetchUserBatch() {
        return distinct("batch");
    }

    // Members matching each non-empty list (any of its values, universities by id); all when every list is empty
    public List<UserGetSet> fetchFilterUsers(List<String> industries, List<String> locations, List<String> batches,
                                             List<String> companies, List<String> universityIds) {
        String sql = "SELECT * FROM users WHERE 1";
        List<String> args = new ArrayList<>();
        List<List<String>> lists = Arrays.asList(industries, locations, batches, companies, universityIds);
        // The last entry is an open subquery: the loop appends " IN (...)" and, for i == 4, one
        // more ")" to close it. The order here must match lists above.
        String[] columns = {"industry", "location", "batch", "company", "id IN (SELECT user_id FROM user_university WHERE university_id"};
        for (int i = 0; i < columns.length; i++) {
            // A null list throws here; an empty one adds no condition, and the leading WHERE 1
            // keeps the SQL valid when no list adds one.
            if (lists.get(i).size() > 0) {
                // Example: industries [IT, Law] and universityIds [3] give WHERE 1 AND industry IN
                // (?,?) AND id IN (SELECT user_id FROM user_university WHERE university_id IN
                // (?)), with args [IT, Law, 3] in that order.
                sql += " AND " + columns[i] + " IN (" + TextUtils.join(",", Collections.nCopies(lists.get(i).size(), "?")) + ")" + (i == 4 ? ")" : "");
                args.addAll(lists.get(i));
            }
        }
        return users(sql + " ORDER BY first_name COLLATE NOCASE", args.toArray(new String[0]));
    }

    // ---- universities

    // Id of the university of that name, 0 when it is not stored
    public long getUserUniv(String name) {
        // insertUserUniv does not check for an existing name, so if names repeat this gives the id
        // from whichever matching row comes first.
        return Long.parseLong(value("SELECT id FROM university WHERE name = ?", name, "0"));
    }

    public long insertUserUniv(String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // Returns the new id, or -1 on error, which is what insertUserUnivData takes as
        // universityId.
        return getWritableDatabase().insert("university", null, v);
    }

    public void insertUserUnivData(long universityId, String userId) {
        ContentValues v = new ContentValues();
        v.put("university_id", universityId);
        v.put("user_id", userId);
        getWritableDatabase().insert("user_university", null, v);
    }

    public List<UnivGetSet> fetchUserUniversity() {
        List<UnivGetSet> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, name FROM university ORDER BY name COLLATE NOCASE", null);
        while (c.moveToNext()) {
            // Index 1 is name and 0 is id, following the order of the SELECT.
            UnivGetSet u = new UnivGetSet(c.getString(1));
            u.setUserUniversityId(c.getString(0));
            list.add(u);
        }
        c.close();
        return list;
    }

    // ---- posts

    public String getFeedIsLiked(String feedId) {
        // Each getter reads one column of the post's row; a post never saved reads as "0" or "".
        return value("SELECT is_liked FROM feed WHERE feed_id = ?", feedId, "0");
    }

    public String getTotalFeedLikes(String feedId) {
        return value("SELECT total_likes FROM feed WHERE feed_id = ?", feedId, "0");
    }

    public String getFeedIsCommented(String feedId) {
        return value("SELECT is_commented FROM feed WHERE feed_id = ?", feedId, "0");
    }

    public String getTotalFeedCommnets(String feedId) {
        return value("SELECT total_comments FROM feed WHERE feed_id = ?", feedId, "0");
    }

    public String getFeedDescription(String feedId) {
        return value("SELECT description FROM feed WHERE feed_id = ?", feedId, "");
    }

    // Comma separated hashtags
    public String getFeedHashTag(String feedId) {
        return value("SELECT hash_tag FROM feed WHERE feed_id = ?", feedId, "");
    }

    // The state of a post as the feed gives it
    public void insertFeed(String feedId, String isLiked, String totalLikes, String isCommented, String totalComments,
                           String description, String hashTag) {
        // Every column is overwritten on each call, so the values passed in replace any locally
        // updated like or comment state.
        save("feed", "feed_id", feedId, "is_liked", isLiked, "total_likes", totalLikes, "is_commented", isCommented,
                "total_comments", totalComments, "description", description, "hash_tag", hashTag);
    }

    public int updateFeedLikeValue(String feedId, String isLiked, String totalLikes) {
        // Changes only the two like columns, leaving comment state, description and hashtags as
        // they were.
        return save("feed", "feed_id", feedId, "is_liked", isLiked, "total_likes", totalLikes);
    }

    // ---- events

    public String getEventIsLiked(String eventId) {
        return value("SELECT is_liked FROM event WHERE event_id = ?", eventId, "0");
    }

    public String getTotalEventLikes(String eventId) {
        return value("SELECT total_likes FROM event WHERE event_id = ?", eventId, "0");
    }

    public String getTotalEventComments(String eventId) {
        return value("SELECT total_comments FROM event WHERE event_id = ?", eventId, "0");
    }

    public String getEventDescription(String eventId) {
        return value("SELECT description FROM event WHERE event_id = ?", eventId, "");
    }

    public String getEventIsGoing(String eventId) {
        return value("SELECT is_going FROM event WHERE event_id = ?", eventId, "0");
    }

    public String getEventIsNotGoing(String eventId) {
        return value("SELECT is_not_going FROM event WHERE event_id = ?", eventId, "0");
    }

    // "Interested" is the "may be" answer
    public String getEventIsInterested(String eventId) {
        return value("SELECT is_interested FROM event WHERE event_id = ?", eventId, "0");
    }

    // An event's like, comment and RSVP state and description, as the event list gives them
    public int insertEventData(String eventId, String isLiked, String totalLikes, String totalComments, String isGoing,
                               String isNotGoing, String isInterested, String description) {
        // Overwrites every event column, including all three RSVP flags, with the values passed
        // in.
        return save("event", "event_id", eventId, "is_liked", isLiked, "total_likes", totalLikes, "total_comments",
                totalComments, "is_going", isGoing, "is_not_going", isNotGoing, "is_interested", isInterested,
                "description", description);
    }

    public int updateEventLikeValue(String eventId, String isLiked, String totalLikes) {
        return save("event", "event_id", eventId, "is_liked", isLiked, "total_likes", totalLikes);
    }

    public void updateEventGoing(String eventId, String value) {
        // Sets only is_going; is_not_going and is_interested keep their values, so the caller has
        // to reset the other answers itself.
        save("event", "event_id", eventId, "is_going", value);
    }

    public void updateEventNotGoing(String eventId, String value) {
        save("event", "event_id", eventId, "is_not_going", value);
    }

    public void updateEventInterested(String eventId, String value) {
        save("event", "event_id", eventId, "is_interested", value);
    }
}
