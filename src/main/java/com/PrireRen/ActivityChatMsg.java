/*
 * Shows the user's chat threads and opens a conversation when one is tapped. Each time the screen
 * comes forward, onResume fetches the thread list from the server, decodes each thread's Base64
 * last message and rebuilds the list adapter. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy. While registered, it updates the matching thread with the pushed
 * message and moves that thread to the top. Tapping a row passes that thread's fields to
 * ActivityChat, and the search icon opens ActivitySearchUsersForChat.
 */
package com.PrireRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adapter.ChatMsgAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.models.UserGetSet;
import com.utils.ConnectionDetector;
import com.utils.Global;
import com.utils.SessionManager;
import com.utils.ShowProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChatMsg extends AppCompatActivity {

    private ImageView imgBack, imgSearchUser;
    private ConnectionDetector conDet;
    private UserGetSet userGetSet;
    private ShowProgressDialog showDialog = null;
    /**
     * Fields shared between listeners. The item click fills user_id through thread_id before
     * building its intent. The receiver fills chatMsg, msgCount and thread_id, and sets updateFlag
     * to "1" only when a thread matches.
     */
    private String status = "", user_id = "", push_type = "", message = "", userImage = "", userName = "", chatMsg = "",
            msgCount = "", thread_id = "", updateFlag = "";
    /**
     * Each successful fetch with threads replaces this with a fresh list. The receiver and the
     * click listener both index into it.
     */
    private List<UserGetSet> userList;
    private PullToRefreshListView listChat;
    private TextView txtNoChat;
    private ChatMsgAdapter chatMsgAdapter;
    private SessionManager sessionManager;
    /**
     * Holds the matched entry between the receiver's search loop and its update.
     */
    private UserGetSet userGetSetTemp;

    /**
     * The action string has to match the one the senders broadcast. The receiver is registered as
     * not exported, so broadcasts from other apps are not delivered to it.
     */
    private IntentFilter filter = new IntentFilter("com.futurEd.broad");
    BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int j = 0;
                updateFlag = "";
                chatMsg = intent.getStringExtra("userMessage");
                msgCount = intent.getStringExtra("msgCount");
                thread_id = intent.getStringExtra("thread_id");
                if (userList.size() > 0) {
                    for (int i = 0; i < userList.size(); i++) {
                        // Linear search by thread id; the first match wins, and j keeps its index.
                        if (thread_id.equals(userList.get(i).getUserThread_id())) {
                            j = i;
                            userGetSetTemp = userList.get(i);
                            updateFlag = "1";
                            break;
                        }
                    }
                    if (updateFlag.equals("1")) {
                        userGetSetTemp.setUserMsg(chatMsg);
                        userGetSetTemp.setUserChatCount(msgCount);
                        userGetSetTemp.setLastActivatedMsg("Just Now");
                        userGetSetTemp.setUserThread_id(thread_id);
                        userList.set(j, userGetSetTemp);
                        // Moves the updated thread to the front. For example, a match at index 3
                        // in [A,B,C,D,E] gives [D,A,B,C,E].
                        userList.add(0, userList.remove(j));
                        // A new adapter is set instead of notifying the old one, so the list
                        // redraws from the reordered userList.
                        chatMsgAdapter = new ChatMsgAdapter(ActivityChatMsg.this, userList);
                        listChat.setAdapter(chatMsgAdapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_msg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        // Paired with unregisterReceiver in onDestroy, so pushes are applied while the activity is
        // paused behind ActivityChat, not just while it is visible.
        ContextCompat.registerReceiver(ActivityChatMsg.this, msgReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        sessionManager = new SessionManager(ActivityChatMsg.this);
        conDet = new ConnectionDetector(ActivityChatMsg.this);
        uiInitialize();

        listChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The code subtracts one from the list position, so position 1 reads userList
                // index 0. user_id is always "" here, because the fetch stores an empty id, and
                // thread_id identifies the conversation.
                user_id = userList.get(position - 1).getUserId();
                push_type = userList.get(position - 1).getUserPushType();
                message = userList.get(position - 1).getUserMsg();
                userImage = userList.get(position - 1).getUserImg();
                userName = userList.get(position - 1).getUserFname();
                thread_id = userList.get(position - 1).getUserThread_id();
                Log.e("user_id:::", "::::" + user_id);
                Log.e("push_type:::", "::::" + push_type);
                Log.e("message:::", "::::" + message);
                Log.e("userImage:::", "::::" + userImage);
                Log.e("userName:::", "::::" + userName);
                Log.e("thread_id:::", "::::" + thread_id);

                Intent chat = new Intent(ActivityChatMsg.this, ActivityChat.class);
                Log.e("user_id::::", "><><><><" + user_id);
                chat.putExtra("user_id", user_id);
                chat.putExtra("push_type", push_type);
                chat.putExtra("msg", message);
                chat.putExtra("userImage", userImage);
                chat.putExtra("userName", userName);
                chat.putExtra("thread_id", thread_id);
                startActivity(chat);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
        imgSearchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchAlumni = new Intent(ActivityChatMsg.this, ActivitySearchUsersForChat.class);
                startActivity(searchAlumni);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
    }

    private void uiInitialize() {
        listChat = findViewById(R.id.listChat);
        // DISABLED turns off the pull-to-refresh gestures; refreshing is done by onResume instead.
        listChat.setMode(PullToRefreshBase.Mode.DISABLED);
        imgBack = findViewById(R.id.imgBack);
        imgSearchUser = findViewById(R.id.imgSearchUser);
        txtNoChat = findViewById(R.id.txtNoChat);
    }

    private void fetchChatMsg() {
        showDialog = new ShowProgressDialog();
        showDialog.showProgressBar(ActivityChatMsg.this, "Fetching data. Please wait!");
        // The access token travels as a query parameter; the logged URL below leaves it out.
        final String url = Global.SERVER_URL + "chat/get/threads.json?access_token=" + sessionManager.getUserAccessToken();

        Log.e("GetAllMsgs", Global.SERVER_URL + "chat/get/threads.json");

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed first on both the success and error paths, so it closes
                // whatever the outcome.
                showDialog.dismissProgressBar();

                Log.e("response>>>>", ">>>>>" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.optString("status");
                    if (status.equals("true")) {
                        txtNoChat.setVisibility(View.GONE);
                        listChat.setVisibility(View.VISIBLE);
                        // A new list is built on each fetch, so entries from an earlier fetch or
                        // from the receiver are dropped.
                        userList = new ArrayList<>();
                        JSONArray msgs = object.optJSONArray("threads");
                        if (msgs.length() > 0) {
                            for (int i = 0; i < msgs.length(); i++) {
                                JSONObject jsonUsers = msgs.optJSONObject(i);
                                userGetSet = new UserGetSet();
                                String lastMessage = jsonUsers.optString("last_message"), lastMessageUpdated = "";
                                try {
                                    // last_message arrives Base64-encoded and is read back as
                                    // UTF-8 text. If decoding throws, lastMessageUpdated stays ""
                                    // and the row shows an empty message.
                                    byte[] data = Base64.decode(lastMessage, Base64.DEFAULT);
                                    lastMessageUpdated = new String(data, "UTF-8");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                userGetSet.setUserMsg(lastMessageUpdated);
                                userGetSet.setUserPushType(jsonUsers.optString("chat_status"));
                                userGetSet.setLastSentMsg(jsonUsers.optString("last_activated_at"));
                                userGetSet.setUserChatCount(jsonUsers.optString("chat_count"));
                                userGetSet.setUserThread_id(jsonUsers.optString("id"));
                                userGetSet.setUserFname(jsonUsers.optString("thread_name"));
                                // group_name is optional; threads without it get "".
                                if (jsonUsers.has("group_name")) {
                                    userGetSet.setUserGrpName(jsonUsers.optString("group_name"));
                                } else {
                                    userGetSet.setUserGrpName("");
                                }
                                userGetSet.setUserId("");
                                userGetSet.setUserImg(jsonUsers.optString("image_thumb"));
                                userList.add(userGetSet);
                            }
                            chatMsgAdapter = new ChatMsgAdapter(ActivityChatMsg.this, userList);
                            listChat.setAdapter(chatMsgAdapter);
                        } else {
                            listChat.setVisibility(View.INVISIBLE);
                            txtNoChat.setVisibility(View.VISIBLE);
                        }
                    } else if (status.equals("false")) {
                        // On "false" only the no-chat text is shown, and the list's visibility is
                        // left as it was.
                        txtNoChat.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showDialog.dismissProgressBar();
            }
        });

        // 90000 ms timeout, one retry, backoff multiplier 1.0. Volley adds the current timeout
        // times the multiplier before the retry, so the second attempt may wait up to 180000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        RequestQueue requestQueue = Global.newRequestQueue(ActivityChatMsg.this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        // Fetches only when connected. Otherwise it shows a toast and the list keeps whatever it
        // showed before.
        if (conDet.isConnectingToInternet()) {
            fetchChatMsg();
        } else {
            Toast.makeText(ActivityChatMsg.this, "No Internet connection available", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the receiver stops only when the activity is
        // destroyed.
        unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        super.onBackPressed();
    }
}
