/*
 * Shows one chat thread and sends new messages into it. onCreate reads the thread id and the
 * peer's name and picture from the intent, registers a receiver for pushed messages and then
 * fetches the history. Every message goes through addMsg into one ArrayAdapter that scrolls to the
 * newest row, whether it comes from the history, a successful send or a broadcast. Each row's side
 * is chosen by comparing the message's sender id with the session's user id. The receiver is
 * registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
 */
package com.PrireRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.models.UserGetSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A conversation: the thread's messages, oldest first, and a box to send one. It reads the
 * extras userName, userImage and thread_id that the chat list sends. A message pushed for this
 * thread (the "com.futurEd.broad" broadcast) shows at once.
 */
public class ActivityChat extends AppCompatActivity {

    private SessionManager sessionManager;
    /**
     * Set once in onCreate from the intent. It is used in both request URLs and to filter pushed
     * messages.
     */
    private String thread_id;
    private ListView listMessages;
    private EditText etMessage;
    private ArrayAdapter<UserGetSet> msgAdapter;

    /**
     * Pushed messages carry no sender id. They are added with an empty sender id and the label
     * "Just Now" instead of a server time.
     */
    BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // String.valueOf turns a missing extra into the text "null", so equals never runs on
            // null and other threads' messages are dropped.
            if (String.valueOf(intent.getStringExtra("thread_id")).equals(thread_id)) {
                addMsg("", intent.getStringExtra("userMessage"), "Just Now");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        sessionManager = new SessionManager(this);
        thread_id = getIntent().getStringExtra("thread_id");
        listMessages = findViewById(R.id.listMessages);
        etMessage = findViewById(R.id.etMessage);
        ((TextView) findViewById(R.id.txtUserName)).setText(getIntent().getStringExtra("userName"));
        // The loader singleton is initialised before its first use here. The options show the
        // default avatar when the picture URL is empty or fails to load.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("userImage"), (ImageView) findViewById(R.id.imgUser),
                new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.userdefault).showImageOnFail(R.drawable.userdefault).build());

        // Starts with an empty list that only addMsg fills. Recycled rows are reused and every
        // field is reset, so stale text never shows.
        msgAdapter = new ArrayAdapter<UserGetSet>(this, R.layout.layout_chat_item, new ArrayList<UserGetSet>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.layout_chat_item, parent, false);
                }
                UserGetSet msg = getItem(position);
                ((TextView) convertView.findViewById(R.id.txtMsg)).setText(msg.getUserMsg());
                ((TextView) convertView.findViewById(R.id.txtTime)).setText(msg.getLastSentMsg());
                // The member's own messages on the right, the other side's on the left
                ((LinearLayout) convertView).setGravity(msg.getUserId().equals(sessionManager.getUserId()) ? Gravity.END : Gravity.START);
                return convertView;
            }
        };
        listMessages.setAdapter(msgAdapter);
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app reach the
        // receiver.
        ContextCompat.registerReceiver(this, msgReceiver, new IntentFilter("com.futurEd.broad"), ContextCompat.RECEIVER_NOT_EXPORTED);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
        findViewById(R.id.txtSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored, and the sent text is trimmed at both ends.
                if (!etMessage.getText().toString().trim().equals("")) {
                    sendMsg(etMessage.getText().toString().trim());
                }
            }
        });
        // Runs after the adapter is attached, because the response handler adds rows through
        // msgAdapter.
        fetchMessages();
    }

    /**
     * Appends one row and selects the last index so the list jumps to the newest message. For
     * example, after a third message the count is 3 and setSelection(2) is called.
     */
    private void addMsg(String senderId, String message, String time) {
        UserGetSet msg = new UserGetSet();
        msg.setUserId(senderId);
        msg.setUserMsg(message);
        msg.setLastSentMsg(time);
        msgAdapter.add(msg);
        listMessages.setSelection(msgAdapter.getCount() - 1);
    }

    private void addMsg(JSONObject msg) {
        // optString gives "" for a missing key, so none of the three fields is ever null.
        addMsg(msg.optString("user_id"), msg.optString("message"), msg.optString("time"));
    }

    // GET chat/<thread_id>/messages: data holds the messages, oldest first.
    private void fetchMessages() {
        final ShowProgressDialog showDialog = new ShowProgressDialog();
        showDialog.showProgressBar(this, "Fetching data. Please wait!");
        // The access token goes in the query string, and thread_id is joined into the path as it
        // is.
        String url = Global.SERVER_URL + "chat/" + thread_id + "/messages?access_token=" + sessionManager.getUserAccessToken();
        Global.newRequestQueue(this).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed on both the success path and the error path, so it never
                // stays on screen.
                showDialog.dismissProgressBar();
                try {
                    // If "data" is missing or an element is malformed, the exception is only
                    // printed. Messages added before the failing element remain in the list.
                    JSONArray msgs = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < msgs.length(); i++) {
                        addMsg(msgs.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showDialog.dismissProgressBar();
                Toast.makeText(ActivityChat.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    // POST chat/<thread_id>/send: the answer's data is the stored message, shown at the bottom.
    private void sendMsg(final String message) {
        // The token and the text travel as form parameters through getParams. The box is cleared
        // only when the server answers status "true", so text from a failed send stays editable.
        Global.newRequestQueue(this).add(new StringRequest(Request.Method.POST, Global.SERVER_URL + "chat/" + thread_id + "/send",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // status is compared as the string "true", so a JSON boolean true also
                            // matches through optString.
                            if (object.optString("status").equals("true")) {
                                etMessage.setText("");
                                addMsg(object.getJSONObject("data"));
                            } else {
                                Toast.makeText(ActivityChat.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityChat.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_token", sessionManager.getUserAccessToken());
                params.put("message", message);
                return params;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate. Skipping it
        // would leave a receiver that points at a dead activity.
        unregisterReceiver(msgReceiver);
        super.onDestroy();
    }
}
