/*
 * Builds a searchable list of industry values loaded from the local UserDb and narrows it as the
 * user types. onCreate keeps only non-empty industry strings from the query and copies them into
 * the searchIndustry array that every adapter here is built from. The text field and adapter are
 * static, so the static setNotifyAdapter can clear the search without a fragment instance.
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
import com.adapter.IndustryFilterAdapter;
import com.models.UserGetSet;
import com.userdatabase.UserDb;

import java.util.ArrayList;
import java.util.List;

public class IndustryFragment extends Fragment
{
    /**
     * Static, so it refers to the field of whichever instance created its view most recently;
     * setNotifyAdapter depends on that.
     */
    private static AutoCompleteTextView edIndustry;
    private ListView listView;
    private UserDb userDb;
    private List<UserGetSet> industryList = new ArrayList<>();
    private List<UserGetSet> industryListFilter = new ArrayList<>();
    private static IndustryFilterAdapter industryFilterAdapter;
    private Typeface typeLatoRegular;
    private String searchIndustry[];

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        userDb = new UserDb(getActivity());
        industryList = userDb.fetchUserIndustry();

        typeLatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");

        for (UserGetSet row : industryList)
        {
            // Only non-empty industries are kept, and this loop removes no duplicates: rows
            // Retail, empty, Retail give the array [Retail, Retail].
            if (row.getUserIndustry().length() > 0)
            {
                Log.e("iffff","iffff"+row.getUserIndustry());
                UserGetSet industry = new UserGetSet();
                industry.setUserIndustry(row.getUserIndustry());
                industryListFilter.add(industry);
            }

            else
            {
                Log.e("elseee","elseee"+row.getUserIndustry());
            }
        }

        for (int i = 0; i < industryListFilter.size(); i++)
        {
            Log.e("industryyy::","::::"+industryListFilter.get(i).getUserIndustry());
        }

        // The array length equals the filtered count, so it is zero-length when no row has an
        // industry, and the list then shows nothing.
        searchIndustry = new String[industryListFilter.size()];
        for (int i = 0; i < searchIndustry.length; i++)
        {
            searchIndustry[i] = industryListFilter.get(i).getUserIndustry();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_industry_list_items,null);
        uiInitialize(view);

        industryFilterAdapter = new IndustryFilterAdapter(getActivity(), searchIndustry);
        listView.setAdapter(industryFilterAdapter);
        edIndustry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Swapping in a fresh adapter over the full array before each edit means the
                // filter below always starts from every industry, so deleting characters widens
                // the results again.
                industryFilterAdapter = new IndustryFilterAdapter(getActivity(), searchIndustry);
                listView.setAdapter(industryFilterAdapter);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters the adapter that beforeTextChanged just installed for this edit.
                industryFilterAdapter.getFilter().filter(s);
            }
        });
        return view;
    }
    private void uiInitialize(View view)
    {
        listView = view.findViewById(R.id.listView);
        edIndustry = view.findViewById(R.id.edIndustry);
        edIndustry.setTypeface(typeLatoRegular);
    }

    /**
     * Resets the list from outside the fragment: it notifies the adapter, then clears the search
     * field, which fires the watcher above and re-filters with empty text. It does nothing until a
     * view has been created, and exceptions from either step are printed and ignored.
     */
    public static void setNotifyAdapter()
    {
        if(industryFilterAdapter != null)
        {
            try
            {
                industryFilterAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                edIndustry.setText("");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
}
