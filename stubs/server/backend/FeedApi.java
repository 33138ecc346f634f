// Part of the backend stand-in (stubs/): the home feed's posts, likes and comments.
package backend;

import backend.Backend.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Backend.*;

class FeedApi {

    static final Pattern LINK = Pattern.compile("(https?://|www\\.)\\S+", Pattern.CASE_INSENSITIVE);

    static Object handle(Backend b, Req r) {
        if (!r.route.startsWith("post/")) return null;
        if (r.route.equals("post/all")) {
            String tag = r.get("tag").trim();
            List<Object> list = new ArrayList<>();
            List<Post> all = new ArrayList<>(b.posts.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Post p = all.get(i);
                if (tag.isEmpty() || hasTag(p, tag)) list.add(post(b, p, r.me));
            }
            return ok("", list);
        }
        if (r.route.equals("post/create")) {
            Post p = new Post();
            p.id = b.newId();
            p.userId = r.me.id;
            for (Part f : r.files) if (f.data.length > 0) p.images.add(b.save(f));
            write(p, r);
            b.posts.put(p.id, p);
            return ok("Post created", post(b, p, r.me));
        }
        Post p = b.posts.get(r.id);
        if (p == null) return fail("Post not found");
        switch (r.route) {
            case "post/{id}/get": return ok("", post(b, p, r.me));
            case "post/{id}/update":
                if (!p.userId.equals(r.me.id)) return fail("Only the author can edit this post");
                write(p, r);
                return ok("Post updated", post(b, p, r.me));
            case "post/{id}/delete":
                if (!p.userId.equals(r.me.id)) return fail("Only the author can delete this post");
                b.posts.remove(p.id);
                return ok("Post deleted", null);
            case "post/{id}/like":
                if (r.get("status").equals("1")) {
                    if (p.likes.add(r.me.id)) b.notify(p.userId, r.me, "like", "liked your post", "post", p.id);
                } else {
                    p.likes.remove(r.me.id);
                }
                return ok("", m("totalLikes", String.valueOf(p.likes.size())));
            case "post/{id}/likes": return ok("", likers(b, p.likes));
            case "post/{id}/comments": return ok("", comments(b, p.comments));
            case "post/{id}/comment": {
                Comment c = comment(b, r);
                p.comments.add(c);
                b.notify(p.userId, r.me, "comment", "commented on your post", "post", p.id);
                for (String t : c.tagged) b.notify(t, r.me, "tag", "mentioned you in a comment", "post", p.id);
                return ok("Comment posted", comments(b, java.util.Collections.singletonList(c)).get(0));
            }
            default: return null;
        }
    }

    /** Text and hashtags; an address in the text makes the post a youtube, vimeos or link card. */
    static void write(Post p, Req r) {
        p.text = r.get("description");
        p.hashtags.clear();
        for (String t : r.get("hashtags").split(",")) if (!t.trim().isEmpty()) p.hashtags.add(t.trim());
        Matcher mt = LINK.matcher(p.text);
        p.url = mt.find() ? mt.group() : "";
        String low = p.url.toLowerCase();
        p.type = p.images.size() > 1 ? "gallery" : p.images.size() == 1 ? "image"
                : low.contains("youtube.com") || low.contains("youtu.be") ? "youtube"
                : low.contains("vimeo.com") ? "vimeos" : p.url.isEmpty() ? "" : "link";
        p.link_title = p.url;
    }

    static boolean hasTag(Post p, String tag) {
        for (String t : p.hashtags) if (t.replace("#", "").equalsIgnoreCase(tag.replace("#", ""))) return true;
        return false;
    }

    /** A post with the fields HomeFeedGetSet holds and the like/comment state UserDb keeps. */
    static Map<String, Object> post(Backend b, Post p, User me) {
        User u = b.users.get(p.userId);
        boolean commented = false;
        for (Comment c : p.comments) commented |= c.userId.equals(me.id);
        return m("feedId", p.id, "userId", u.id, "firstName", u.first_name, "batch", u.batch,
                "userProfileDescription", profileDescription(u), "thumbImage", u.image, "time", ago(p.time),
                "type", p.type, "url", p.url, "link_title", p.link_title, "link_description", "", "link_image", "",
                "feed_description", p.text, "images", p.images, "hashtags", p.hashtags,
                "totalLikes", String.valueOf(p.likes.size()), "feedIsLiked", p.likes.contains(me.id) ? "1" : "0",
                "totalComments", String.valueOf(p.comments.size()), "feedIsCommented", commented ? "1" : "0");
    }

    /** comment, tagged_users (member ids, comma-separated) */
    static Comment comment(Backend b, Req r) {
        Comment c = new Comment();
        c.id = b.newId();
        c.userId = r.me.id;
        c.text = r.get("comment");
        for (String t : r.get("tagged_users").split(","))
            if (b.users.containsKey(t.trim())) c.tagged.add(t.trim());
        return c;
    }

    /** Comment rows for FeedCommentGetSet and EventCommentsGetSet (both names of the picture given). */
    static List<Object> comments(Backend b, List<Comment> list) {
        List<Object> out = new ArrayList<>();
        for (Comment c : list) {
            User u = b.users.get(c.userId);
            List<Object> tagged = new ArrayList<>();
            for (String t : c.tagged)
                tagged.add(m("TAGGEDUSERNAME", b.users.get(t).first_name, "TAGGEDUSERID", t));
            out.add(m("commentId", c.id, "userCommentId", u.id, "userId", u.id, "firstName", u.first_name,
                    "thumbImage", u.image, "userImage", u.image, "comment", c.text,
                    "commentPostedTime", ago(c.time), "array_TaggedUser", tagged));
        }
        return out;
    }

    /** Liker rows for LikeGetSet. */
    static List<Object> likers(Backend b, Iterable<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            User u = b.users.get(id);
            out.add(m("id", u.id, "fName", u.first_name, "image", u.image,
                    "profileDescription", profileDescription(u)));
        }
        return out;
    }
}
