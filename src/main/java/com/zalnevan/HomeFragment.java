package com.zalnevan;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment
{
    public static int overLayFlag = 0;
    public static TextView txtSearchTag;

    public static void setListToTop() {}
    public static void setAdapter() {}
    public static void updateList() {}
    public static void getHashtagValue(String tag, String tagId) {}

    public static HomeFragment newInstance(int position)
    {
        return new HomeFragment();
    }
}
