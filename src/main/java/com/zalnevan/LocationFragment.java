/*
 * Builds a searchable list of the user locations stored in the local user database. onCreate reads
 * the rows and keeps only those with a non-empty location. It copies those locations into the
 * searchLocation array once. onCreateView binds that array to the list through a filter adapter,
 * and each edit of the text box rebuilds the adapter and then filters it with the new text. The
 * adapter and text box sit in static fields, so setNotifyAdapter can refresh the list and clear
 * the text without holding an instance.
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
import com.adapter.LocationFilterAdapter;
import com.models.UserGetSet;
import com.userdatabase.UserDb;

import java.util.ArrayList;
import java.util.List;

public class LocationFragment extends Fragment
{

    private ListView listView;
    private List<UserGetSet> locationList = new ArrayList<UserGetSet>();
    /**
     * Holds new UserGetSet objects that carry only the location, in the same order as the database
     * rows.
     */
    private List<UserGetSet> locationListFilter = new ArrayList<UserGetSet>();
    private UserDb userDb;
    private Typeface typeLatoRegular;
    /**
     * Static, so every instance shares these two fields and the most recent onCreateView
     * overwrites them.
     */
    private static AutoCompleteTextView edLocation;
    private static LocationFilterAdapter locationFilterAdapter;

    /**
     * Built once in onCreate, so locations added to the database later appear only after onCreate
     * runs again.
     */
    private String[] searchLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        userDb = new UserDb(getActivity());
        locationList = userDb.fetchUserLocation();
        typeLatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");

        for(UserGetSet row : locationList)
        {
            // Rows with an empty location are skipped and only logged, so blank entries never
            // reach the list.
            if(row.getUserLocation().length() > 0)
            {
                Log.e("iffff", "iffff"+row.getUserLocation());
                UserGetSet location = new UserGetSet();
                location.setUserLocation(row.getUserLocation());
                locationListFilter.add(location);
            }
            else
            {
                Log.e("elseee", "elseee"+row.getUserLocation());
            }
        }


        // Sized from the filtered rows, so database rows "Pune", "" and "Delhi" give the
        // two-element array ["Pune", "Delhi"].
        searchLocation = new String[locationListFilter.size()];
        for(int i=0; i<searchLocation.length; i++)
        {
            searchLocation[i] = locationListFilter.get(i).getUserLocation();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_location_list_items, null);

        uiInitialize(view);

        locationFilterAdapter = new LocationFilterAdapter(getActivity(), searchLocation);
        listView.setAdapter(locationFilterAdapter);

        edLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // A fresh adapter over the full array is set before every edit, so the filter in
                // afterTextChanged always runs on a new adapter built from all locations.
                locationFilterAdapter = new LocationFilterAdapter(getActivity(), searchLocation);
                listView.setAdapter(locationFilterAdapter);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Filters the adapter that beforeTextChanged created for this same edit.
                locationFilterAdapter.getFilter().filter(s);
            }
        });

        return view;
    }

    private void uiInitialize(View view)
    {
        listView = view.findViewById(R.id.listView);
        edLocation = view.findViewById(R.id.edLocation);

        edLocation.setTypeface(typeLatoRegular);
    }

    /**
     * Does nothing until an onCreateView has set the adapter. The two steps sit in separate try
     * blocks, so a failed refresh still clears the text. Clearing the text also fires the watcher,
     * which rebuilds the adapter and filters it on empty text.
     */
    public static void setNotifyAdapter()
    {
        if(locationFilterAdapter != null)
        {
            try {
                locationFilterAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                edLocation.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
