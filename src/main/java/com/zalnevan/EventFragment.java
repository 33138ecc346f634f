package com.zalnevan;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class EventFragment extends Fragment
{
    public static EditText searchHomeEditText;

    public static void setAdapter() {}
    public static void updateList() {}

    public static EventFragment newInstance(int position)
    {
        return new EventFragment();
    }
}
