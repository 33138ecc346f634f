/*
 * Lets the user search the company names of users stored in the local UserDb. onCreate reads the
 * rows, keeps the non-empty company names and copies them into a String array. onCreateView hands
 * that array to an OrganizationFilterAdapter and refilters on each text change. The adapter and
 * search field are static so setNotifyAdapter can refresh and clear them without an instance; they
 * always point at the most recently created view.
 */
package com.zalnevan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.PrireRen.R;
import com.adapter.OrganizationFilterAdapter;
import com.models.UserGetSet;
import com.userdatabase.UserDb;

import java.util.ArrayList;
import java.util.List;

public class OrganizationFragment extends Fragment {

    /**
     * Static so setNotifyAdapter can reach it; each onCreateView overwrites it.
     */
    private static AutoCompleteTextView edOrganization;
    private ListView listView;
    private static OrganizationFilterAdapter organizationFilterAdapter;
    private List<UserGetSet> OrganizationList = new ArrayList<>();
    private String[] searchOrganization;
    private Typeface typeLatoRegular;
    private UserDb userDb;
    private List<UserGetSet> OrganizationListFilter = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDb = new UserDb(getActivity());
        // get organization list from database
        OrganizationList = userDb.fetchUserOrganization();
        typeLatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");

        // Only rows with a non-empty company are kept. getUserCompany must not return null, or
        // length() throws. Duplicates are kept, so two users at one company give two entries.
        for (UserGetSet row : OrganizationList) {
            if(row.getUserCompany().length() > 0) {
                Log.e("iffff", "iffff" + row.getUserCompany());
                UserGetSet organization = new UserGetSet();
                organization.setUserCompany(row.getUserCompany());
                OrganizationListFilter.add(organization);
            }else{
                Log.e("elseee", "elseee" + row.getUserCompany());
            }
        }


        // create search array
        searchOrganization = new String[OrganizationListFilter.size()];

        for (int i = 0; i < searchOrganization.length; i++) {
            // assign organization in filter
            searchOrganization[i] = OrganizationListFilter.get(i).getUserCompany();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_organization_item, null);
        //initialize ui from xml
        uiInitialize(view);

        organizationFilterAdapter = new OrganizationFilterAdapter(getActivity(), searchOrganization);
        listView.setAdapter(organizationFilterAdapter);

        edOrganization.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before each edit, a new adapter over the full array is installed. The filter in
                // afterTextChanged therefore starts from every name instead of narrowing the last
                // result; deleting "ab" back to "a" again shows every match for "a".
                organizationFilterAdapter = new OrganizationFilterAdapter(getActivity(), searchOrganization);
                listView.setAdapter(organizationFilterAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Android's Filter runs in the background and publishes its result to the list
                // later.
                organizationFilterAdapter.getFilter().filter(s);
            }
        });
        return view;
    }

    private void uiInitialize(View view) {
        listView = view.findViewById(R.id.listView);
        edOrganization = view.findViewById(R.id.edOrganization);
        edOrganization.setTypeface(typeLatoRegular);

    }


    /**
     * Does nothing until onCreateView has created the adapter. The two steps sit in separate try
     * blocks, so clearing the text still runs if notifying fails.
     */
    public static void setNotifyAdapter() {
        if (organizationFilterAdapter != null) {
            try {
                organizationFilterAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Clearing the text fires the TextWatcher: a new adapter over the full array is
                // installed and filtered by "", which restores the list.
                edOrganization.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
