/*
 * Keeps a local copy of the member directory and lists it. onCreateView downloads every member,
 * and SaveUsersTask rebuilds the UserDb user table and the member–university links off the main
 * thread. It then hands the stored rows to showAlumni, which also serves the search box and the
 * advanced-search result. When the download fails, the rows already in UserDb are shown instead.
 * userList always holds the list last passed to showAlumni, so a row's position in the ListView
 * indexes straight into it for the click handler.
 */
package com.zalnevan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.PrireRen.ActivityAdvanceSearchTab;
import com.PrireRen.ActivityOtherUserProfile;
import com.PrireRen.ActivityProfile;
import com.PrireRen.R;
import com.adapter.SearchAlumniAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.models.UserGetSet;
import com.userdatabase.UserDb;
import com.utils.Constants;
import com.utils.Global;
import com.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Alumni" tab: loads every member from user/all into UserDb (the filter tabs read their values
 * from there), lists them, searches them by name and shows those matching the advanced-search
 * filters.
 */
public class AlumniFragment extends Fragment
{
    /**
     * Key under which newInstance stores the page number in the fragment's arguments.
     */
    public static final String ARG_PAGE = "Alumni_PAGE";

    /**
     * Set to 1 by ActivityAdvanceSearchTab when its filters changed; onResume then applies the
     * Constants filter lists and resets it.
     */
    public static int selectAdvanceSearch = 0;

    private UserDb userDb;
    private SessionManager sessionManager;
    /**
     * Replaced by showAlumni with the same list object the adapter is built from, so click
     * positions and rows agree.
     */
    private List<UserGetSet> userList = new ArrayList<UserGetSet>();
    private ListView listAlumni;
    private EditText etSearch;
    private TextView txtNoAlumni;

    public static AlumniFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        AlumniFragment fragment = new AlumniFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_alumni, container, false);
        userDb = new UserDb(getActivity());
        sessionManager = new SessionManager(getActivity());
        listAlumni = (ListView) view.findViewById(R.id.listAlumni);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        txtNoAlumni = (TextView) view.findViewById(R.id.txtNoAlumni);

        // The download starts before the listeners are set, but Volley delivers its answer later
        // on the main thread, so the views and userDb it uses are already in place.
        fetchAlumni();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-queries UserDb with the box's full text and replaces the shown
                // list, so deleting a character widens the result again.
                showAlumni(userDb.fetchSearchusers(s.toString()));
            }
        });

        view.findViewById(R.id.imgAdvanceSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityAdvanceSearchTab.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        // Your own row opens your profile, any other row that member's profile.
        listAlumni.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String userId = userList.get(position).getUserId();
                Intent intent;
                // Both branches pass the clicked id as the userId extra; only the activity and the
                // profileType extra differ.
                if (userId.equals(sessionManager.getUserId())) {
                    intent = new Intent(getActivity(), ActivityProfile.class);
                    intent.putExtra("profileType", "ownProfile");
                } else {
                    intent = new Intent(getActivity(), ActivityOtherUserProfile.class);
                    intent.putExtra("profileType", "userProfile");
                }
                intent.putExtra("userId", userId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the advanced search: with every filter list empty this shows everyone.
        if (selectAdvanceSearch == 1) {
            // Cleared before querying, so a later resume (for example, back from a profile) keeps
            // the current list instead of reapplying the filters.
            selectAdvanceSearch = 0;
            showAlumni(userDb.fetchFilterUsers(Constants.industryFilterList, Constants.locationFilterList,
                    Constants.batchFilterList, Constants.organizationFilterList, Constants.universityFilterList));
        }
    }

    /**
     * Lists the given members, or says that none were found. An empty list gets no adapter.
     */
    private void showAlumni(List<UserGetSet> list) {
        userList = list;
        // A null adapter removes the previous rows, so an empty result leaves no stale members on
        // screen.
        listAlumni.setAdapter(list.size() > 0 ? new SearchAlumniAdapter(getActivity(), list) : null);
        txtNoAlumni.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the local members with those from the server, as ActivitySearchUsersForChat
     * does, then lists them all.
     */
    private void fetchAlumni() {
        StringRequest strReq = new StringRequest(Request.Method.GET, Global.SERVER_URL + "user/all",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject resObj;
                        // A body that is not JSON is logged and ignored, and the list stays as it
                        // was.
                        try {
                            resObj = new JSONObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Any status other than "true" also stops here, so the table is only
                        // rebuilt from a successful answer.
                        if (resObj.optString("status").equals("true")) {
                            new SaveUsersTask(resObj.optJSONArray("data")).execute();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without a server answer, the members saved by an earlier successful load are
                // listed.
                showAlumni(userDb.fetchUsers());
            }
        });
        Global.newRequestQueue(getActivity()).add(strReq);
    }

    /**
     * Stores each member and the links to their comma-separated universities off the main
     * thread, then lists the stored members.
     */
    private class SaveUsersTask extends AsyncTask<Void, Void, List<UserGetSet>> {

        private JSONArray jsonArray;

        SaveUsersTask(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        protected List<UserGetSet> doInBackground(Void... params) {
            // The user table is emptied first, so the stored members mirror this answer only.
            userDb.dropUserTable();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject user = jsonArray.optJSONObject(i);
                String userId = user.optString("id");
                // The raw university string is stored with the member and is also split below into
                // one link per university.
                String university = user.optString("university_c_s").trim();
                userDb.insertUserData(userId, user.optString("first_name").trim(), user.optString("batch").trim(),
                        user.optString("image").trim(), user.optString("city").trim(), user.optString("industry").trim(),
                        user.optString("location").trim(), user.optString("latitude").trim(),
                        user.optString("longitude").trim(), user.optString("company").trim(),
                        user.optString("designation").trim(), "", user.optString("profile_description").trim(),
                        university);
                // Splits on commas with any spaces around them: "A , B,,C" gives A, B, an empty
                // piece and C. The empty piece is skipped, as is the single empty piece a blank
                // field yields.
                for (String univ : university.split("\\s*,\\s*")) {
                    if (univ.length() > 0) {
                        long univId = userDb.getUserUniv(univ);
                        // getUserUniv returning 0 means the university is not stored yet, so
                        // insertUserUniv adds it and its returned id is linked; otherwise the
                        // existing id is reused.
                        userDb.insertUserUnivData(univId != 0 ? univId : userDb.insertUserUniv(univ), userId);
                    }
                }
            }
            return userDb.fetchUsers();
        }

        @Override
        protected void onPostExecute(List<UserGetSet> users) {
            // The task can outlive the fragment; once it is detached, getActivity is null and the
            // views are gone, so the result is dropped.
            if (isAdded()) {
                showAlumni(users);
            }
        }
    }
}
