/*
 * Builds a searchable list of batch values loaded from the local UserDb and filters it as the user
 * types in a text field. onCreate reads the rows, keeps only non-empty batch strings and copies
 * them into the searchBatch array that every adapter here is built from. The adapter and text
 * field are static, so setNotifyAdapter can reset the filter without a fragment instance.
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
import com.adapter.BatchFilterAdapter;
import com.models.UserGetSet;
import com.userdatabase.UserDb;

import java.util.ArrayList;
import java.util.List;

public class BatchFragment extends Fragment{

    /**
     * Static, so these refer to the views and adapter of whichever instance created its view most
     * recently; setNotifyAdapter relies on that.
     */
    private static BatchFilterAdapter batchFilterAdapter;
    private static AutoCompleteTextView edBatch;
    private ListView listView;
    private UserDb userDb;
    private List<UserGetSet> batchList = new ArrayList<>();
    private List<UserGetSet> batchListFilter = new ArrayList<>();
    private Typeface typeLatoRegular;
    private String searchBatch[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        userDb = new UserDb(getActivity());
        batchList = userDb.fetchUserBatch();
        typeLatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");
        for (UserGetSet row : batchList)
        {
            // Rows with an empty batch are skipped, and this loop removes no duplicates: rows with
            // 2019, empty and 2019 give the array [2019, 2019].
            if (row.getUserBatch().length() > 0)
            {
                Log.e("iffff","iffff"+row.getUserBatch());
                UserGetSet batch = new UserGetSet();
                batch.setUserBatch(row.getUserBatch());
                batchListFilter.add(batch);
            }

            else
            {
                Log.e("elseee","elseee"+row.getUserBatch());
            }
        }
        // The array length equals the filtered count, so it is zero-length when no row has a
        // batch, and the list then shows nothing.
        searchBatch = new String[batchListFilter.size()];
        for (int i = 0; i < searchBatch.length; i++)
        {
            searchBatch[i] = batchListFilter.get(i).getUserBatch();
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_batch_list_items,null);
        uiInitialize(view);

        batchFilterAdapter = new BatchFilterAdapter(getActivity(),searchBatch);
        listView.setAdapter(batchFilterAdapter);

        edBatch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Before each edit, a fresh adapter over the full searchBatch array replaces the
                // old one. afterTextChanged therefore filters the complete list instead of
                // narrowing an already filtered one, so deleting characters widens the results
                // again.
                batchFilterAdapter = new BatchFilterAdapter(getActivity(), searchBatch);
                listView.setAdapter(batchFilterAdapter);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter runs on the adapter that beforeTextChanged installed for this same
                // edit.
                batchFilterAdapter.getFilter().filter(editable);
            }
        });
        return view;
    }
    private void uiInitialize(View view)
    {
        listView = view.findViewById(R.id.listView);
        edBatch = view.findViewById(R.id.edBatch);
        edBatch.setTypeface(typeLatoRegular);
    }
    /**
     * Refreshes the adapter and then clears the search text. Clearing fires the text watcher,
     * which rebuilds the full list and filters it with empty text. Does nothing before any view
     * has been created, and exceptions from either step are printed and ignored.
     */
    public static void setNotifyAdapter() {
        if (batchFilterAdapter != null) {
            try {
                batchFilterAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                edBatch.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
