/*
 * Loads events from the server and lists them. It keeps the full list cached for when the search
 * box is cleared, and it handles sharing and ticket purchase for rows of SearchEventsAdapter.
 * getEvents is the single loading path: an empty search refreshes the cached eventList, any other
 * search only displays matches, and either result is shown only if it still matches the box.
 * Buying runs in order: onPayButtonClick records the event and offers ticket types, and
 * onProceedClick records the ticket and asks the server for a PayU hash before opening PayU.
 * onActivityResult then receives the outcome, and saveOrder reports it and reloads. The static
 * list, view and instance fields let other classes call setAdapter and updateList, so onCreateView
 * must have run first.
 */
package com.zalnevan;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.PrireRen.ActivityTab;
import com.PrireRen.R;
import com.adapter.SearchEventsAdapter;
import com.adapter.TicketTypeAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.interfaces.PayInterface;
import com.interfaces.ShareInterface;
import com.models.EventCommentsGetSet;
import com.models.EventTicketsGetSet;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.payuui.Activity.PayUBaseActivity;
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
import java.util.Map;

/**
 * The Events tab: every event, or those matching the search box, in SearchEventsAdapter. It shares
 * an event and buys its tickets through PayU.
 */
public class EventFragment extends Fragment implements ShareInterface, PayInterface {

    /**
     * Public and static, so it can be reached from other classes; getEvents also compares late
     * answers against its text.
     */
    public static EditText searchHomeEditText;
    /**
     * The fragment whose view was created last. The static helpers load and build adapters through
     * it, so they need onCreateView to have run.
     */
    private static EventFragment instance;
    private static ListView listEvents;
    private static List<EventCommentsGetSet> eventList = new ArrayList<>();
    /**
     * The list currently on screen, so a share callback's row position indexes the same list the
     * adapter shows; it starts as the empty cache.
     */
    private static List<EventCommentsGetSet> shownList = eventList;
    private SessionManager sessionManager;
    private ShowProgressDialog showDialog = new ShowProgressDialog();
    private Dialog ticketDialog;
    /**
     * payEventId and payTicket carry the chosen event and ticket from the dialog through PayU to
     * saveOrder.
     */
    private String payEventId = "";
    private EventTicketsGetSet payTicket;
    /**
     * Built in onProceedClick and read again when the hash request sends its parameters.
     */
    private PaymentParams mPaymentParams;

    public static EventFragment newInstance(int page) {
        return new EventFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_event_frag, container, false);
        // Set before anything else, so the static helpers and the adapter callbacks reach this
        // instance.
        instance = this;
        sessionManager = new SessionManager(getActivity());
        listEvents = (ListView) view.findViewById(R.id.listEvents);
        searchHomeEditText = (EditText) view.findViewById(R.id.searchHomeEditText);
        searchHomeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box goes back to the whole list; any text asks the server for matches.
                if (s.toString().trim().length() == 0) {
                    setAdapter();
                } else {
                    ActivityTab.setEventAdapterFlag = 1;
                    // Each keystroke sends its own request; the check in getEvents keeps only the
                    // answer for the text still in the box.
                    getEvents(s.toString().trim());
                }
            }
        });
        // The first load uses an empty search, so it fills the cache as well as the list.
        getEvents("");
        return view;
    }

    /** Shows the whole event list again after a search. */
    public static void setAdapter() {
        showList(eventList);
    }

    /** Fetches the whole event list again, e.g. back from details or after a purchase. */
    public static void updateList() {
        // Goes through the stored instance, so it reloads the view created last.
        instance.getEvents("");
    }

    /**
     * The adapter gets instance as both callback targets, so onShareClick and onPayButtonClick for
     * every row land in this fragment.
     */
    private static void showList(List<EventCommentsGetSet> list) {
        shownList = list;
        // An empty result shows no adapter at all.
        listEvents.setAdapter(list.isEmpty() ? null : new SearchEventsAdapter(instance.getActivity(), instance, instance, list));
    }

    /** Loads the events whose name matches search, or all of them when search is "". */
    private void getEvents(final String search) {
        // The search text is URL-encoded, so spaces or an ampersand in it cannot break the query;
        // the access token is appended as it is.
        String url = Global.SERVER_URL + "event/all?access_token=" + sessionManager.getUserAccessToken() + "&search=" + Uri.encode(search);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("eventListResponse", response);
                        // An answer after the dashboard has closed is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // A body that is not JSON, or a missing data array, leaves this list
                        // empty. A failure halfway keeps the events parsed before it. Either way,
                        // the list is then handled like a normal result.
                        List<EventCommentsGetSet> list = new ArrayList<>();
                        try {
                            JSONArray data = new JSONObject(response).optJSONArray("data");
                            UserDb userDb = new UserDb(getActivity());
                            for (int i = 0; data != null && i < data.length(); i++) {
                                list.add(parseEvent(data.getJSONObject(i), userDb));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a full load refreshes the cache, so clearing the box restores the
                        // last full list without a request.
                        if (search.equals("")) {
                            eventList = list;
                        }
                        // A late answer for text no longer in the box is dropped.
                        if (search.equals(searchHomeEditText.getText().toString().trim())) {
                            // Example: typing "ja" then "jaz" sends two requests; if the "ja"
                            // answer arrives last, it is not shown. A full load that finishes
                            // while text is in the box refreshes only the cache.
                            showList(list);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load is only logged, and the list keeps what it showed.
                Log.e("error", error.toString());
            }
        });
        // Allows 90 seconds per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Reads one event of the server's answer, and keeps its like, comment and RSVP state and its
     * description in UserDb, where SearchEventsAdapter reads them.
     */
    public static EventCommentsGetSet parseEvent(JSONObject e, UserDb userDb) {
        // Every value is read with optString, so a missing key is stored as an empty string
        // instead of failing the parse.
        userDb.insertEventData(e.optString("id"), e.optString("isLiked"), e.optString("totalLikes"), e.optString("totalComments"),
                e.optString("isGoing"), e.optString("isNotGoing"), e.optString("isInterested"), e.optString("description"));
        return new EventCommentsGetSet(e);
    }

    @Override
    public void onShareClick(String network, int position) {
        // position comes from the adapter built on shownList, so it indexes the list on screen.
        EventCommentsGetSet event = shownList.get(position);
        // The event's image address is what gets shared as the link.
        String link = event.getImage();
        if (network.equals("facebook")) {
            new ShareDialog(getActivity()).show(new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link)).setQuote(event.getEventName()).build());
        } else {
            // Any network other than facebook or twitter goes to LinkedIn. Twitter gets the name
            // and link together as the tweet text, while LinkedIn gets them as separate url and
            // title parameters, each URL-encoded.
            String url = network.equals("twitter")
                    ? "https://twitter.com/intent/tweet?text=" + Uri.encode(event.getEventName() + " " + link)
                    : "https://www.linkedin.com/shareArticle?mini=true&url=" + Uri.encode(link) + "&title=" + Uri.encode(event.getEventName());
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void onShareLinkClick(String network, int position) {
        // Events have no separate link, so the link button shares exactly what the share button
        // does.
        onShareClick(network, position);
    }

    /** Shows the event's ticket types; Proceed on one of them pays for it. */
    @Override
    public void onPayButtonClick(String eventId, int position, List<EventTicketsGetSet> tickets, String from) {
        // Kept for saveOrder, which runs only after PayU returns.
        payEventId = eventId;
        ListView listTickets = new ListView(getActivity());
        // this is passed as the PayInterface, so Proceed on a row calls onProceedClick below.
        listTickets.setAdapter(new TicketTypeAdapter(getActivity(), tickets, this));
        ticketDialog = new Dialog(getActivity());
        ticketDialog.setTitle("Ticket type");
        ticketDialog.setContentView(listTickets);
        ticketDialog.show();
    }

    /** Pays for one ticket of the chosen type as the membership is paid: hash, then PayU. */
    @Override
    public void onProceedClick(final EventTicketsGetSet ticket) {
        ticketDialog.dismiss();
        // Kept so saveOrder can send this ticket's id once payment succeeds.
        payTicket = ticket;
        showDialog.showProgressBar(getActivity(), "Fetching data. Please wait!");
        mPaymentParams = new PaymentParams();
        mPaymentParams.setKey("YOUR_PAYU_MERCHANT_KEY");
        // The amount is the chosen ticket's price as the server gave it, so each purchase covers
        // one ticket.
        mPaymentParams.setAmount(ticket.getPrice());
        mPaymentParams.setProductInfo("Event");
        mPaymentParams.setFirstName(sessionManager.getUserFName());
        mPaymentParams.setEmail(sessionManager.getUserEmail());
        mPaymentParams.setPhone(sessionManager.getUserPhone());
        // The current time in milliseconds, as a string, serves as the transaction id; it is sent
        // both in the hash request and to PayU.
        mPaymentParams.setTxnId(System.currentTimeMillis() + "");
        mPaymentParams.setSurl("https://payuresponse.firebaseapp.com/success");
        mPaymentParams.setFurl("https://payuresponse.firebaseapp.com/failure");
        // Formed as the key, a colon and the user's e-mail, and posted to the server with the
        // other hash inputs.
        mPaymentParams.setUserCredentials(mPaymentParams.getKey() + ":" + sessionManager.getUserEmail());
        StringRequest request = new StringRequest(Request.Method.POST, Global.SERVER_URL + "payu/generate_hash",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showDialog.dismissProgressBar();
                        PayuHashes payuHashes = new PayuHashes();
                        try {
                            // Only the payment hash is taken from the server's answer to the
                            // fields posted in getParams.
                            payuHashes.setPaymentHash(new JSONObject(response).optString("payment_hash"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PayuConfig payuConfig = new PayuConfig();
                        payuConfig.setEnvironment(0);
                        Intent intent = new Intent(getActivity(), PayUBaseActivity.class);
                        intent.putExtra("payuConfig", payuConfig);
                        intent.putExtra("payment_params", mPaymentParams);
                        intent.putExtra("payu_hashes", payuHashes);
                        // Request code 100 is what onActivityResult checks for.
                        startActivityForResult(intent, 100);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showDialog.dismissProgressBar();
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posts the values set on mPaymentParams above, plus the access token.
                Map<String, String> params = new HashMap<>();
                params.put("key", mPaymentParams.getKey());
                params.put("amount", mPaymentParams.getAmount());
                params.put("txnid", mPaymentParams.getTxnId());
                params.put("email", mPaymentParams.getEmail());
                params.put("productinfo", mPaymentParams.getProductInfo());
                params.put("firstname", mPaymentParams.getFirstName());
                params.put("user_credentials", mPaymentParams.getUserCredentials());
                params.put("access_token", sessionManager.getUserAccessToken());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.newRequestQueue(getActivity()).add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            try {
                // A null intent, a missing result or a result that is not JSON throws and lands in
                // the catch, like a reported failure, so every unsuccessful return shows the same
                // message.
                JSONObject result = new JSONObject(data.getStringExtra("result"));
                if (result.optString("status").equals("failure")) {
                    throw new JSONException("failure");
                }
                saveOrder(result);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Transaction failed. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Records the paid ticket with the server, then reloads the events with the tickets left. */
    private void saveOrder(final JSONObject result) {
        StringRequest request = new StringRequest(Request.Method.POST, Global.SERVER_URL + "payu/save_order",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The server's message is shown whatever it says, and the events are
                            // reloaded even if the body is not JSON.
                            Toast.makeText(getActivity(), new JSONObject(response).optString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A full reload, so the cache reflects the purchase and the list shows it
                        // when the box is empty.
                        getEvents("");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The payment has already gone through at this point; a failed save only shows
                // Volley's error.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_token", sessionManager.getUserAccessToken());
                params.put("user_id", sessionManager.getUserId());
                params.put("type", "ticket");
                // The event and ticket ids come from the fields set before PayU opened.
                params.put("event_id", payEventId);
                params.put("ticket_id", payTicket.getId());
                // PayU result fields are copied by name; a missing one is sent as an empty string.
                for (String key : new String[]{"mihpayid", "mode", "status", "key", "txnid", "amount", "hash", "bankcode", "productinfo"}) {
                    params.put(key, result.optString(key));
                }
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.newRequestQueue(getActivity()).add(request);
    }
}
