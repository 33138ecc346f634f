/*
 * Tests the home feed end to end: seeding posts in the backend, row binding, writing and editing
 * posts, likes, comments with member mentions, deleting, hashtag filtering, link handling, sharing
 * and the full-screen gallery. Each test signs two users in, and the one signed in last acts.
 * Posts are seeded through the same create request the app sends, then the stored record is
 * adjusted. openHome builds the dashboard and waits for the asynchronous feed load. Rows are read
 * by asking the adapter for a fresh view, so every check reflects the adapter's current data.
 */
package com.PrireRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.adapter.HomeFeedsAdapter;
import com.utils.MenuFullScreenActivity;
import com.utils.TouchImageView;
import com.zalnevan.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import backend.Backend;

public class HomeFeedTest extends AppTest
{
    /**
     * Access tokens of the two users; the second user, stored in me, is the one signed in while
     * each test runs.
     */
    private String ravi, me;
    private ActivityController<ActivityTab> home;
    private ActivityTab tab;
    private ListView list;

    @Before
    public void members()
    {
        // The static filter flag is reset before each test, because a filter left on by an earlier
        // test would change what the feed shows.
        ActivityTab.setAdapterFlag = 0;
        ravi = signIn("Ravi", "ravi@example.com").getUserAccessToken();
        me = signIn("Asha", "asha@example.com").getUserAccessToken();
    }

    // A post made through the stand-in, as the post screen makes it; pictures added to its store
    private Backend.Post seed(String token, String text, String tags, String... images) throws Exception
    {
        // The post is created through the create request, then its stored record is looked up by
        // the returned feedId.
        String id = post("post/create", "access_token", token, "description", text, "hashtags", tags).getJSONObject("data").getString("feedId");
        Backend.Post p = backend.posts.get(id);
        // Image paths are prefixed with backend.url(), so rows receive absolute URLs.
        for (String image : images) p.images.add(backend.url() + image);
        // The type follows the picture count: two or more give "gallery", one gives "image", and
        // none keeps the type the backend set. For example, seeding a.png and b.png gives
        // "gallery".
        p.type = images.length > 1 ? "gallery" : images.length == 1 ? "image" : p.type;
        return p;
    }

    private void openHome(int posts)
    {
        home = Robolectric.buildActivity(ActivityTab.class).setup();
        tab = home.get();
        list = tab.findViewById(R.id.listFeeds);
        // Waits for both an adapter and the expected count, because the feed loads in the
        // background; openHome(0) waits only for an empty adapter.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == posts);
    }

    // Row i as the list binds it
    private View row(int i, int id)
    {
        // Passing null as convertView inflates a new row on each call, so a lookup never reuses an
        // older binding.
        return list.getAdapter().getView(i, null, list).findViewById(id);
    }

    private String text(int i, int id)
    {
        return ((TextView) row(i, id)).getText().toString();
    }

    @Test
    public void feedShowsAuthorTextLinkCardPicturesCountsAndHashtags() throws Exception
    {
        seed(ravi, "Watch https://www.youtube.com/watch?v=abc", "#alumni");
        seed(ravi, "One picture", "", "p.png");
        seed(ravi, "Two pictures", "", "a.png", "b.png");
        // The newest post comes first: the link post, seeded first, ends up as row 2, and the
        // two-picture post is row 0.
        openHome(3);
        assertEquals(View.VISIBLE, row(0, R.id.rLayoutRecycleView).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.rLayoutFeedImg).getVisibility());
        assertEquals("Ravi", text(2, R.id.txtUserFullName));
        assertEquals("Watch https://www.youtube.com/watch?v=abc", text(2, R.id.txtFeedDescription));
        assertEquals(View.VISIBLE, row(2, R.id.rLayoutLink).getVisibility());
        assertEquals("https://www.youtube.com/watch?v=abc", text(2, R.id.txtLinkTitle));
        assertEquals("0", text(2, R.id.txtLikeCount));
        assertEquals("Comments", text(2, R.id.txtComment));
        // The first hashtag chip is the first child of flow_container, and its label is that
        // chip's first child.
        assertEquals("#alumni", ((TextView) ((ViewGroup) ((ViewGroup) row(2, R.id.flow_container)).getChildAt(0)).getChildAt(0)).getText());
    }

    @Test
    public void writePostWithCroppedPictureAndHashtag() throws Exception
    {
        openHome(0);
        tab.findViewById(R.id.txtWritePost).performClick();
        // The post screen's intent is kept so that its result can be delivered back to the
        // dashboard at the end.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        ActivityController<ActivityFeedPost> c = Robolectric.buildActivity(ActivityFeedPost.class, intent).setup();
        ActivityFeedPost post = c.get();
        ((EditText) post.findViewById(R.id.etFeedDescription)).setText("Reunion photos");

        post.findViewById(R.id.txtAddImage).performClick();
        Uri uri = Uri.parse("content://media/picked/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is registered under the content URI, so the post screen can decode the picked
        // picture through its content resolver.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(post.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // A RESULT_OK whose data is the URI answers the picker request that the add-image tap just
        // started.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        ((ViewGroup) post.findViewById(R.id.lLayoutImages)).getChildAt(0).performClick();
        // Tapping the thumbnail opens cropping; pressing crop sets fromCropImage to 1, and the
        // later resume resets it to 0.
        follow(post, ActivityCropImage.class).findViewById(R.id.crop_button).performClick();
        assertEquals(1, ActivityFeedPost.fromCropImage);

        post.findViewById(R.id.txtAddTags).performClick();
        ActivitySelectHashTag picker = follow(post, ActivitySelectHashTag.class);
        ((EditText) picker.findViewById(R.id.etHashTag)).setText("reunion");
        picker.findViewById(R.id.imgAddTag).performClick();
        picker.findViewById(R.id.imgDone).performClick();
        // The tags are checked only after pause().resume(), so the post screen must pick up the
        // picker's choice when it resumes.
        c.pause().resume();
        assertEquals("#reunion", ((TextView) post.findViewById(R.id.txtTags)).getText().toString());
        assertEquals(0, ActivityFeedPost.fromCropImage);
        post.findViewById(R.id.txtAddTags).performClick();
        picker = follow(post, ActivitySelectHashTag.class);
        ((EditText) picker.findViewById(R.id.etHashTag)).setText("cancelled");
        picker.findViewById(R.id.imgAddTag).performClick();
        // Leaving the picker with back after adding a tag drops that tag, so txtTags still shows
        // only the first one.
        picker.onBackPressed();
        c.pause().resume();
        assertEquals("#reunion", ((TextView) post.findViewById(R.id.txtTags)).getText().toString());

        post.findViewById(R.id.txtPost).performClick();
        idleUntil(post::isFinishing);
        // Only one post exists, so the first stored value is the new one.
        Backend.Post p = backend.posts.values().iterator().next();
        assertEquals("Reunion photos", p.text);
        assertEquals(1, p.images.size());
        assertEquals("[#reunion]", p.hashtags.toString());
        assertEquals("Feed created", ActivityTab.create_type);
        // Resuming the dashboard consumes create_type and leaves it empty.
        home.pause().resume();
        assertEquals("", ActivityTab.create_type);
        assertTrue(post.getSharedPreferences("hashTagPreference", 0).getStringSet("hashTagKey", null).contains("#reunion"));

        // A RESULT_OK for the kept intent makes the dashboard reload, after which the list holds
        // the new post.
        shadowOf(tab).receiveResult(intent, Activity.RESULT_OK, null);
        idleUntil(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void emptyPostIsRefused()
    {
        ActivityFeedPost post = Robolectric.buildActivity(ActivityFeedPost.class).setup().get();
        // With no text and no picture, posting leaves the screen open and stores nothing.
        post.findViewById(R.id.txtPost).performClick();
        assertFalse(post.isFinishing());
        assertTrue(backend.posts.isEmpty());
    }

    @Test
    public void likeUnlikeAndSeeWhoLiked() throws Exception
    {
        Backend.Post p = seed(ravi, "Hello", "");
        openHome(1);
        View row = list.getAdapter().getView(0, null, list);
        // The tapped row updates its count at once; the backend is checked only afterwards,
        // because the request finishes later.
        row.findViewById(R.id.rLayoutLike).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.txtLikeCount)).getText());
        // A freshly bound row already reflects the new like.
        assertEquals("Like", text(0, R.id.txtLikes));
        idleUntil(() -> p.likes.size() == 1);

        row(0, R.id.rLayoutLikes).performClick();
        ActivityLikeFeed likers = follow(tab, ActivityLikeFeed.class);
        ListView names = likers.findViewById(R.id.listLikes);
        idleUntil(() -> names.getAdapter() != null);
        assertEquals("Asha", ((TextView) names.getAdapter().getView(0, null, names).findViewById(R.id.txtPeopleName)).getText());

        // The same row object is tapped again, so its handler must now unlike, and a fresh binding
        // shows 0.
        row.findViewById(R.id.rLayoutLike).performClick();
        assertEquals("0", text(0, R.id.txtLikeCount));
        idleUntil(() -> p.likes.isEmpty());
    }

    @Test
    public void openPostAndCommentTaggingAMember() throws Exception
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x30 PNG is stored under p.png; the width check below proves that the detail screen
        // decoded this very upload.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.uploads.put("p.png", png.toByteArray());
        seed(ravi, "", "", "uploads/p.png");
        Backend.Post p = seed(ravi, "Who is coming?", "");
        openHome(2);
        // The picture post was seeded first, so it is row 1.
        row(1, R.id.rLayoutFeedImg).performClick();
        RecyclerView pictures = follow(tab, ActivityFeedDetailss.class).findViewById(R.id.recyclerImages);
        idleUntil(() -> pictures.getChildCount() == 1 && ((ImageView) pictures.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) pictures.getChildAt(0)).getDrawable()).getBitmap().getWidth() == 40);
        row(0, R.id.rLayoutComment).performClick();
        ActivityFeedDetailss detail = follow(tab, ActivityFeedDetailss.class);
        TextView description = detail.findViewById(R.id.txtFeedDescription);
        idleUntil(() -> description.getText().toString().equals("Who is coming?"));

        android.widget.MultiAutoCompleteTextView box = detail.findViewById(R.id.etComment);
        idleUntil(() -> box.getAdapter() != null);
        box.requestFocus();
        box.getText().append("Me and @Ra");
        // Typing a partial mention after focus makes the box offer members; the test waits for
        // exactly one match before showing the dropdown.
        idleUntil(() -> box.getAdapter().getCount() == 1);
        box.showDropDown();
        // Idling the main looper lets the dropdown appear before its first item is selected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        box.setListSelection(0);

        box.performCompletion();
        // Completion replaces the partial mention with the full name and adds a trailing space.
        assertEquals("Me and @Ravi ", box.getText().toString());
        detail.findViewById(R.id.txtSend).performClick();

        idleUntil(() -> p.comments.size() == 1);
        // The comment's tagged list holds the mentioned member's id, which equals the post's
        // userId because that member wrote the post.
        assertEquals("[" + p.userId + "]", p.comments.get(0).tagged.toString());
        ListView comments = detail.findViewById(R.id.listComments);
        idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        // Comment rows show the commenter's name before the text, and the trailing space is gone.
        assertEquals("Asha: Me and @Ravi", ((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void editOwnPostTextAndHashtags() throws Exception
    {
        Backend.Post p = seed(me, "Old text", "#old");
        openHome(1);
        // Tapping the time on one's own post opens a dialog with edit and delete choices.
        row(0, R.id.rLayoutPostTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_edit).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        ActivityController<ActivityEditFeed> c = Robolectric.buildActivity(ActivityEditFeed.class, intent).setup();
        ActivityEditFeed edit = c.get();
        // The edit screen opens with the post's current hashtags already shown.
        assertEquals("#old", ((TextView) edit.findViewById(R.id.txtTags)).getText().toString());
        ((EditText) edit.findViewById(R.id.etFeedDescription)).setText("New text");

        edit.findViewById(R.id.txtAddTags).performClick();
        // Editing uses ActivitySelectHashTagDemo, not the picker used when writing a post.
        ActivitySelectHashTagDemo picker = follow(edit, ActivitySelectHashTagDemo.class);
        ((EditText) picker.findViewById(R.id.etHashTag)).setText("new");
        picker.findViewById(R.id.imgAddTag).performClick();
        picker.findViewById(R.id.imgDone).performClick();
        c.pause().resume();

        edit.findViewById(R.id.txtSave).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("New text", p.text);
        // Hashtags picked while editing are added after the existing ones; for example, #old plus
        // the chosen new gives [#old, #new].
        assertEquals("[#old, #new]", p.hashtags.toString());
        shadowOf(tab).receiveResult(intent, Activity.RESULT_OK, null);
        idleUntil(() -> text(0, R.id.txtFeedDescription).equals("New text"));
    }

    @Test
    public void deleteOwnPost() throws Exception
    {
        seed(me, "Delete me", "");
        openHome(1);
        row(0, R.id.rLayoutPostTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 0 && backend.posts.isEmpty());
    }

    @Test
    public void othersPostInARecycledRowOffersNoEditOrDelete() throws Exception
    {
        seed(ravi, "His", "");
        seed(me, "Mine", "");
        openHome(2);
        HomeFeedsAdapter adapter = (HomeFeedsAdapter) list.getAdapter();
        View recycled = adapter.getView(0, null, list);
        // Row 0 is the signed-in user's own post, because it was seeded last. Rebinding that view
        // to row 1, the other user's post, checks that the owner-only click handling does not
        // survive recycling.
        adapter.getView(1, recycled, list);
        Dialog before = ShadowDialog.getLatestDialog();
        recycled.findViewById(R.id.rLayoutPostTime).performClick();
        // No new dialog appears, so the latest dialog is still the same object.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void filterByHashtagAndBackToWholeFeed() throws Exception
    {
        seed(ravi, "Jobs here", "#jobs");
        seed(ravi, "News here", "#news");
        openHome(2);
        ((ViewGroup) row(1, R.id.flow_container)).getChildAt(0).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("#jobs", HomeFragment.txtSearchTag.getText().toString());
        // setAdapterFlag is 1 while filtered; back clears it to 0 and restores the whole feed
        // instead of leaving the dashboard.
        assertEquals(1, ActivityTab.setAdapterFlag);
        tab.onBackPressed();
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(0, ActivityTab.setAdapterFlag);
    }

    @Test
    public void videoOpensInAppViewerAndLinkOutside() throws Exception
    {
        seed(ravi, "https://youtu.be/abc", "");
        seed(ravi, "See https://alumni.example/news", "");
        openHome(2);
        // Row 1 is the video link and row 0 the ordinary web link.
        row(1, R.id.rLayoutLink).performClick();
        ActivityYouTube video = follow(tab, ActivityYouTube.class);
        android.webkit.WebView web = video.findViewById(R.id.webView);
        assertEquals("https://youtu.be/abc", shadowOf(web).getLastLoadedUrl());
        // The page's own redirects and links load in the viewer
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.youtube.com/watch?v=abc"));
        row(0, R.id.rLayoutLink).performClick();
        // A link that is not a video opens outside the app through ACTION_VIEW, carrying the URL
        // taken from the post text.
        Intent link = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://alumni.example/news", link.getDataString());
    }

    @Test
    public void shareToTwitterLinkedInAndFacebook() throws Exception
    {
        seed(ravi, "Great day", "", "pic.png");
        openHome(1);
        shadowOf(tab.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        row(0, R.id.rLayoutShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_Twitter).performClick();
        Intent twitter = shadowOf(tab).getNextStartedActivity();
        // The tweet intent carries the post text and the picture URL, each encoded, so the space
        // in the text becomes %20.
        assertEquals("https://twitter.com/intent/tweet?text=Great%20day&url=" + Uri.encode(backend.url() + "pic.png"), twitter.getDataString());
        row(0, R.id.rLayoutShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_LinkedIn).performClick();
        assertTrue(shadowOf(tab).getNextStartedActivity().getDataString().startsWith("https://www.linkedin.com/shareArticle?mini=true&url="));
        row(0, R.id.rLayoutShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_Facebook).performClick();
        // The Facebook choice starts an activity whose class is in the com.facebook package, not a
        // browser URL.
        assertTrue(shadowOf(tab).getNextStartedActivity().getComponent().getClassName().startsWith("com.facebook."));
    }

    @Test
    public void galleryPictureOpensFullScreenFromItsOwnRow() throws Exception
    {
        seed(ravi, "First", "", "a1.png", "a2.png");
        seed(ravi, "Second", "", "b1.png", "b2.png", "b3.png");
        openHome(2);
        RecyclerView first = (RecyclerView) row(1, R.id.myRecycler);
        // Row 1's gallery is taken first and row 0 is bound afterwards; a click inside the first
        // view must still open row 1's own picture.
        row(0, R.id.myRecycler);
        // A RecyclerView creates no item views until it is measured and laid out, so it is sized
        // to 1000x300 by hand.
        first.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        first.layout(0, 0, 1000, 300);
        first.findViewHolderForAdapterPosition(1).itemView.performClick();
        MenuFullScreenActivity full = follow(tab, MenuFullScreenActivity.class);
        // Position 1 of the first post's gallery is a2.png.
        assertEquals(backend.url() + "a2.png", full.getIntent().getStringExtra("get_url"));
        ViewPager pager = full.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.findViewById(R.id.Touchimg) instanceof TouchImageView);
    }
}
