package com.zalnevan;


import androidx.fragment.app.Fragment;

public class AlumniFragment extends Fragment
{
    public static int selectAdvanceSearch = 0;

    public static AlumniFragment newInstance(int position)
    {
        return new AlumniFragment();
    }
}
