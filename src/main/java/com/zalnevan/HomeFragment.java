/*
 * Shows the post feed from the server, either all posts or those of one hashtag. All loading goes
 * through the static getFeeds, reached through static methods that other classes can call. It uses
 * the fragment saved in onCreateView, so that must run first. The chosen tag is kept only as the
 * text of txtSearchTag, and ActivityTab.setAdapterFlag says whether updateList should use it.
 * parseFeeds turns each post into a HomeFeedGetSet and writes its counters and tags to UserDb, and
 * the share callbacks read rows back from HomeFeedsAdapter._listHomeFeeds.
 */
package com.zalnevan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.PrireRen.ActivityFeedPost;
import com.PrireRen.ActivityTab;
import com.PrireRen.R;
import com.adapter.HomeFeedsAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.interfaces.ShareInterface;
import com.models.HomeFeedGetSet;
import com.userdatabase.UserDb;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Home tab: the whole feed or the posts of one hashtag, the way to a new post, and sharing a
 * post. Like, comment, description and hashtag state go to UserDb, where HomeFeedsAdapter reads it.
 */
public class HomeFragment extends Fragment implements ShareInterface {

    /**
     * Doubles as the store of the current tag: updateList reads its text back while a tag is
     * picked.
     */
    public static TextView txtSearchTag;
    // 0 until the feed has loaded once: only that first load shows the progress dialog
    public static int overLayFlag = 0;
    private static ListView listFeeds;
    /**
     * The instance from the last onCreateView; the static methods use it for the activity and as
     * the adapter's share callback.
     */
    private static HomeFragment fragment;

    public static HomeFragment newInstance(int page) {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_home_fragment, container, false);
        fragment = this;
        txtSearchTag = (TextView) view.findViewById(R.id.txtSearchTag);
        listFeeds = (ListView) view.findViewById(R.id.listFeeds);
        // The ListView itself shows txtNoFeeds while it has no rows, so getFeeds needs no separate
        // empty-case branch.
        listFeeds.setEmptyView(view.findViewById(R.id.txtNoFeeds));
        view.findViewById(R.id.txtWritePost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For result, so that ActivityTab.onActivityResult reloads the feed
                getActivity().startActivityForResult(new Intent(getActivity(), ActivityFeedPost.class), 2);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
        // Goes through updateList, so the flag in ActivityTab decides whether the whole feed or a
        // tag is loaded.
        updateList();
        return view;
    }

    public static void setListToTop() {
        // Jumps straight to the first row.
        listFeeds.setSelection(0);
    }

    /** Back to the whole feed. */
    public static void setAdapter() {
        txtSearchTag.setVisibility(View.GONE);
        // An empty tag asks post/all for every post.
        getFeeds("");
    }

    /** Shows the posts with this tag; Back (ActivityTab) returns to the whole feed. */
    public static void getHashtagValue(String tag, String tagId) {
        // The flag makes updateList reload this tag instead of the whole feed until something
        // clears it.
        ActivityTab.setAdapterFlag = 1;
        txtSearchTag.setText(tag);
        txtSearchTag.setVisibility(View.VISIBLE);
        getFeeds(tag);
    }

    /** Reloads what is shown: the feed, or the posts of the tag picked. */
    public static void updateList() {
        // Example: after a tag such as news is picked, the label holds "news" and the flag is 1,
        // so a reload fetches that tag again.
        getFeeds(ActivityTab.setAdapterFlag == 1 ? txtSearchTag.getText().toString() : "");
    }

    private static void getFeeds(String tag) {
        final ShowProgressDialog showDialog = new ShowProgressDialog();
        // Static, so it stays 1 for the rest of the process, and later reloads run without a
        // dialog.
        if (overLayFlag == 0) {
            overLayFlag = 1;
            showDialog.showProgressBar(fragment.getActivity(), "Loading");
        }
        // The tag is URL-encoded, and an empty one is sent as an empty tag parameter.
        String url = Global.SERVER_URL + "post/all?access_token=" + new SessionManager(fragment.getActivity()).getUserAccessToken() + "&tag=" + Uri.encode(tag);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An answer after the dashboard has closed is dropped.
                if (!fragment.isAdded()) {
                    return;
                }
                showDialog.dismissProgressBar();
                try {
                    JSONObject resObj = new JSONObject(response);
                    // Any status other than "true", or a body that is not JSON, keeps the current
                    // adapter and rows.
                    if (resObj.optString("status").equals("true")) {
                        // A new adapter on every load replaces all rows at once.
                        listFeeds.setAdapter(new HomeFeedsAdapter(fragment.getActivity(), fragment, parseFeeds(resObj.optJSONArray("data"))));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!fragment.isAdded()) {
                    return;
                }
                showDialog.dismissProgressBar();
                Toast.makeText(fragment.getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        Global.newRequestQueue(fragment.getActivity()).add(request);
    }

    private static List<HomeFeedGetSet> parseFeeds(JSONArray data) {
        UserDb userDb = new UserDb(fragment.getActivity());
        List<HomeFeedGetSet> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.optJSONObject(i);
            // Each post's fields are copied one by one; optString yields an empty string for a
            // missing key.
            HomeFeedGetSet feed = new HomeFeedGetSet();
            feed.setFeedId(obj.optString("feedId"));
            feed.setUserId(obj.optString("userId"));
            feed.setFirstName(obj.optString("firstName"));
            feed.setBatch(obj.optString("batch"));
            feed.setUserProfileDescription(obj.optString("userProfileDescription"));
            feed.setThumbImage(obj.optString("thumbImage"));
            feed.setTime(obj.optString("time"));
            feed.setType(obj.optString("type"));
            feed.setUrl(obj.optString("url"));
            feed.setLink_title(obj.optString("link_title"));
            feed.setLink_description(obj.optString("link_description"));
            feed.setLink_image(obj.optString("link_image"));
            feed.setFeed_description(obj.optString("feed_description"));
            JSONArray images = obj.optJSONArray("images");
            for (int j = 0; j < images.length(); j++) {
                // Each image and each hashtag becomes a one-entry map, under FEEDIMAGE or
                // FEEDHASHTAG, in the post's lists.
                HashMap<String, String> map = new HashMap<>();
                map.put("FEEDIMAGE", images.optString(j));
                feed.getArray_feed_img().add(map);
            }
            JSONArray hashtags = obj.optJSONArray("hashtags");
            List<String> tags = new ArrayList<>();
            for (int j = 0; j < hashtags.length(); j++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("FEEDHASHTAG", hashtags.optString(j));
                feed.getArray_feed_hash_tag().add(map);
                tags.add(hashtags.optString(j));
            }
            // Tags are stored joined by commas: ["a", "b"] becomes "a,b", and an empty array
            // stores an empty string.
            userDb.insertFeed(feed.getFeedId(), obj.optString("feedIsLiked"), obj.optString("totalLikes"),
                    obj.optString("feedIsCommented"), obj.optString("totalComments"),
                    feed.getFeed_description(), TextUtils.join(",", tags));
            list.add(feed);
        }
        return list;
    }

    @Override
    public void onShareClick(String platform, int position) {
        // position indexes the adapter's static list, not a list kept in this fragment.
        HomeFeedGetSet feed = HomeFeedsAdapter._listHomeFeeds.get(position);
        // A picture post shares its first picture; a text post its text only
        String url = feed.getArray_feed_img().size() > 0 ? feed.getArray_feed_img().get(0).get("FEEDIMAGE") : "";
        share(platform, feed.getFeed_description(), url);
    }

    @Override
    public void onShareLinkClick(String platform, int position) {
        HomeFeedGetSet feed = HomeFeedsAdapter._listHomeFeeds.get(position);
        // The link button shares the post's url field with the same text.
        share(platform, feed.getFeed_description(), feed.getUrl());
    }

    // Facebook through its share dialog; Twitter and LinkedIn through their web share pages
    private void share(String platform, String text, String url) {
        if (platform.equals("facebook")) {
            new ShareDialog(getActivity()).show(new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url)).setQuote(text).build());
        } else {
            // Any platform other than facebook or twitter goes to LinkedIn. Twitter gets the text
            // and url as separate parameters, while LinkedIn gets them as url and title.
            String address = platform.equals("twitter")
                    ? "https://twitter.com/intent/tweet?text=" + Uri.encode(text) + "&url=" + Uri.encode(url)
                    : "https://www.linkedin.com/shareArticle?mini=true&url=" + Uri.encode(url) + "&title=" + Uri.encode(text);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        }
    }
}
