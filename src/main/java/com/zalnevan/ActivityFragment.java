/*
 * Lists the activity entries held in the shared Constants.userActivityList, or shows a no-activity
 * message when that list is empty.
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
import com.adapter.OtherUserActivityAdapter;
import com.utils.Constants;
import com.utils.ExpandableHeightList;

public class ActivityFragment extends Fragment
{
    private ExpandableHeightList listUserActivity;
    private TextView txtNoActivityFound;
    private OtherUserActivityAdapter userActivityAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_activity_frag,container,false);

        uiInitialize(view);

        // The shared list is read only when the view is created, so entries added to it later
        // appear only after the view is rebuilt. Exactly one of the list and the empty-state text
        // ends up visible.
        if (Constants.userActivityList.size() > 0)
        {
            txtNoActivityFound.setVisibility(View.GONE);
            listUserActivity.setVisibility(View.VISIBLE);
            // The adapter is given the shared list itself, not a copy made here.
            userActivityAdapter = new OtherUserActivityAdapter(getActivity(), Constants.userActivityList);
            listUserActivity.setAdapter(userActivityAdapter);
            listUserActivity.setExpanded(true);
        }
        else
        {
            listUserActivity.setVisibility(View.GONE);
            txtNoActivityFound.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void uiInitialize(View view)
    {
        listUserActivity = view.findViewById(R.id.listUserActivity);
        txtNoActivityFound = view.findViewById(R.id.txtNoActivityFound);
    }
}
