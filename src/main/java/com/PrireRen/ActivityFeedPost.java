/*
 * Lets the member compose a post and uploads it in one multipart request. Each picked image is
 * decoded, saved again as a JPEG in the cache folder, and added to the two static lists at the
 * same index: the bitmap for the thumbnail and the path for the upload. Tags are never returned as
 * an activity result; the tag picker shares Global.listTags with this screen, which shows them
 * each time it resumes. Posting runs postFeed in the background; it sends the token, the
 * description, the comma-joined tags and every file in pathList. On success the tags are merged
 * into the stored recent tags and the screen closes with RESULT_OK.
 */
package com.PrireRen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.utils.Constants;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Writes a post: text, pictures (each can be cropped in ActivityCropImage) and up to three hashtags
 * from ActivitySelectHashTag, sent as one multipart request.
 */
public class ActivityFeedPost extends AppCompatActivity {

    // The pictures picked and their files; ActivityCropImage replaces an entry at its "position"
    public static List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Index i here and in bitmapList describe the same picture, because onActivityResult adds to
     * both together; showImages reads only bitmapList and the upload reads only pathList.
     */
    public static List<String> pathList = new ArrayList<>();
    // Set to 1 by ActivityCropImage once a picture was cropped
    public static int fromCropImage = 0;
    private EditText etFeedDescription;
    private LinearLayout lLayoutImages;
    private TextView txtTags;
    private SessionManager sessionManager;
    /**
     * One dialog shared by postFeed's onPreExecute and onPostExecute, so the same instance that
     * was shown is the one dismissed.
     */
    private ShowProgressDialog showDialog = new ShowProgressDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feed_post);
        sessionManager = new SessionManager(this);
        // The lists are static and outlive any one screen, so they are emptied here; otherwise a
        // new post would carry the pictures of an earlier one.
        bitmapList.clear();
        pathList.clear();
        // The hashtag picker starts empty for a new post
        Global.listTags = new ArrayList<>();
        Global.listTagsRecent = new ArrayList<>();
        etFeedDescription = (EditText) findViewById(R.id.etFeedDescription);
        lLayoutImages = (LinearLayout) findViewById(R.id.lLayoutImages);
        txtTags = (TextView) findViewById(R.id.txtTags);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
        findViewById(R.id.txtAddImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 matches the check in onActivityResult; EXTRA_ALLOW_MULTIPLE lets
                // the picker return several images through ClipData.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.txtAddTags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityFeedPost.this, ActivitySelectHashTag.class));
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
        findViewById(R.id.txtPost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String description = etFeedDescription.getText().toString().trim();
                // A post needs text or at least one picture; tags alone are not enough, and text
                // made only of spaces counts as empty because it was trimmed.
                if (description.equals("") && pathList.isEmpty()) {
                    Toast.makeText(ActivityFeedPost.this, "Please write something or add a picture", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed description becomes args[0] of doInBackground.
                    new postFeed().execute(description);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tags are joined with spaces for display, e.g. ["#run", "#city"] shows "#run #city"; an
        // empty list shows nothing.
        txtTags.setText(TextUtils.join(" ", Global.listTags));
        // The flag is reset before redrawing, so later resumes that follow no crop leave the
        // thumbnails alone.
        if (fromCropImage == 1) {
            fromCropImage = 0;
            showImages();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; from here on data is assumed
        // present.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multi-select answer arrives as ClipData and a single pick only through getData, so
        // both are gathered into one list of URIs.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            try {
                // Kept as a file of its own, which the upload sends
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                // createTempFile gives each picture its own name in the cache folder, so several
                // picks never overwrite each other.
                File file = File.createTempFile("feedImage", ".jpg", getCacheDir());
                FileOutputStream out = new FileOutputStream(file);
                // Every source format is stored as a JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // Both lists grow only after the file was written; an IOException skips that
                // picture in both lists, so their indexes stay paired.
                bitmapList.add(bitmap);
                pathList.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        showImages();
    }

    // One thumbnail per picture; a tap opens it in the cropper
    private void showImages() {
        // Every thumbnail is rebuilt from bitmapList on each call, so the old views are removed
        // first to avoid duplicates.
        lLayoutImages.removeAllViews();
        for (int i = 0; i < bitmapList.size(); i++) {
            // A final copy of the index is captured by the click listener, which runs later.
            final int position = i;
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(bitmapList.get(i));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bitmap travels to the cropper through the static Constants.cropBitmap,
                    // not the Intent; only its index goes as an extra, in string form.
                    Constants.cropBitmap = bitmapList.get(position);
                    Intent intent = new Intent(ActivityFeedPost.this, ActivityCropImage.class);
                    intent.putExtra("position", String.valueOf(position));
                    startActivity(intent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                }
            });
            // Each thumbnail is a fixed 200 by 200 pixels.
            lLayoutImages.addView(imageView, new LinearLayout.LayoutParams(200, 200));
        }
    }

    //Create post api call
    class postFeed extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showDialog.showProgressBar(ActivityFeedPost.this, "");
        }

        @Override
        protected String doInBackground(String... args) {
            HttpPost httpPost = new HttpPost(Global.SERVER_URL + "post/create");
            MultipartEntity muEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            try {
                // The token uses StringBody's default charset; the description and tags are sent
                // as UTF-8.
                muEntity.addPart("access_token", new StringBody(sessionManager.getUserAccessToken()));
                muEntity.addPart("description", new StringBody(args[0], Charset.forName("UTF-8")));
                // Tags are joined with commas, e.g. "#run,#city"; with no tags an empty string is
                // sent.
                muEntity.addPart("hashtags", new StringBody(TextUtils.join(",", Global.listTags), Charset.forName("UTF-8")));
                for (String path : pathList) {
                    // Every file goes under the same field name image[], in pathList order; with
                    // no pictures no file part is sent.
                    muEntity.addPart("image[]", new FileBody(new File(path)));
                }
                httpPost.setEntity(muEntity);
                return EntityUtils.toString(new DefaultHttpClient().execute(httpPost).getEntity());
            } catch (IOException e) {
                e.printStackTrace();
                // An empty reply makes new JSONObject throw in onPostExecute, which then shows the
                // generic "Could not post" message.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            showDialog.dismissProgressBar();
            try {
                JSONObject resObj = new JSONObject(response);
                // Status is compared as the string "true"; any other value shows the server's own
                // message and the screen stays open.
                if (resObj.optString("status").equals("true")) {
                    // The tags used become the picker's recent tags
                    SharedPreferences preferences = getSharedPreferences("hashTagPreference", MODE_PRIVATE);
                    // The set returned by getStringSet must not be changed, so a copy is merged
                    // and written back; tags already stored collapse into one entry.
                    Set<String> recentTags = new HashSet<>(preferences.getStringSet("hashTagKey", new HashSet<String>()));
                    recentTags.addAll(Global.listTags);
                    preferences.edit().putStringSet("hashTagKey", recentTags).apply();
                    // Records the outcome in ActivityTab's static create_type before this screen
                    // closes.
                    ActivityTab.create_type = "Feed created";
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                } else {
                    Toast.makeText(ActivityFeedPost.this, resObj.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(ActivityFeedPost.this, "Could not post, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
