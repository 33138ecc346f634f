/*
 * Shows the entries of the static Constants.userActivityList in an ExpandableHeightList, with a
 * "no activity" message when that list is empty. The list is read once, in onCreateView, so it
 * must be filled before this view is created. The class extends the platform android.app.Fragment
 * rather than the AndroidX one.
 */
package com.zalnevan;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.PrireRen.R;
import com.adapter.UserActivityAdapter;
import com.utils.Constants;
import com.utils.ExpandableHeightList;

public class UserActivityFragment extends Fragment {

    private ExpandableHeightList listUserActivity;
    private UserActivityAdapter userActivityAdapter;
    private TextView txtNoActivityFound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_activity_frag, container, false);

        // initialize ui from xml
        uiInitialize(view);

        // list user activity in expandable list view
        userActivityAdapter = new UserActivityAdapter(getActivity(), Constants.userActivityList);
        listUserActivity.setAdapter(userActivityAdapter);
        listUserActivity.setExpanded(true);

        // Emptiness is checked only here, so the message does not change if the list is modified
        // after the view is created.
        if(Constants.userActivityList.size() > 0 ){
            txtNoActivityFound.setVisibility(View.GONE);
        }else{
            txtNoActivityFound.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void uiInitialize(View view) {
        listUserActivity = view.findViewById(R.id.listUserActivity);
        txtNoActivityFound = view.findViewById(R.id.txtNoActivityFound);
    }
}
