/*
 * Lets the user search university names from the local UserDb while keeping each name paired with
 * its id. onCreate drops rows whose name is null or empty and builds two parallel arrays,
 * searchUniversity and searchUniversityId, where index i of one belongs to index i of the other.
 * onCreateView passes both arrays to a UniversityFilterAdapter and refilters on each text change.
 * The adapter and the public static search field let setNotifyAdapter refresh and clear the most
 * recently created view from outside.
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
import com.adapter.UniversityFilterAdapter;
import com.models.UnivGetSet;
import com.userdatabase.UserDb;

import java.util.ArrayList;
import java.util.List;

public class UniversityFragment extends Fragment {

    /**
     * Public and static, so code outside this class can reach it; each onCreateView overwrites it.
     */
    public static AutoCompleteTextView edUniversity;
    private ListView listView;
    private static UniversityFilterAdapter universityFltAdapter;
    private List<UnivGetSet> univList = new ArrayList<>();
    private String[] searchUniversity;
    private String[] searchUniversityId;
    private Typeface typeLatoRegular;
    private UserDb userDb;
    private List<String> filterUnivArray;
    /**
     * filterUnivNames and filterUnivIds are filled together from univListFilter, so equal indexes
     * refer to the same university.
     */
    private List<String> filterUnivNames;
    private List<String> filterUnivIds;
    private List<UnivGetSet> univListFilter = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDb = new UserDb(getActivity());
        // get university list from database
        univList = userDb.fetchUserUniversity();
        typeLatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");


        filterUnivArray = new ArrayList<>();
        filterUnivNames = new ArrayList<>();
        filterUnivIds = new ArrayList<>();
        // create search array and assign value from saved university list
        for (UnivGetSet objUniv : univList) {

                // In effect only the null and length tests filter: null and empty names are
                // dropped, but a name of spaces still passes.
                if(objUniv.getUserUniversity() != null && objUniv.getUserUniversity().length()>0 && (objUniv.getUserUniversity() != null || !objUniv.getUserUniversity().equals("") || !objUniv.getUserUniversity().equals(" ") || !objUniv.getUserUniversity().equals(null)))
                {

                    // The copy carries only the name and the id of the source row.
                    UnivGetSet universityItem = new UnivGetSet();
                    universityItem.setUserUniversity(objUniv.getUserUniversity());
                    universityItem.setUserUniversityId(objUniv.getUserUniversityId());
                    Log.e("useruniv:::"+objUniv.getUserUniversity(), "::::userunivId :::::"+ objUniv.getUserUniversityId());

                    univListFilter.add(universityItem);
                }

        }

        // Both arrays are sized from the filtered list so they stay parallel; 5 rows with 2 empty
        // names give two arrays of length 3.
        searchUniversity = new String[univListFilter.size()];
        searchUniversityId = new String[univListFilter.size()];

        // Names and ids are copied in the same pass, so their positions match.
        for(int i=0;i<univListFilter.size() ;i++){

            filterUnivNames.add(univListFilter.get(i).getUserUniversity());
            filterUnivIds.add(univListFilter.get(i).getUserUniversityId());

        }

        for(int j=0; j<filterUnivNames.size(); j++){

            Log.e("userunivNow:::"+filterUnivNames.get(j), "::::userunivIdNow :::::"+ filterUnivIds.get(j));

        }

        // Index i of searchUniversity and index i of searchUniversityId always describe the same
        // university, which the adapter depends on.
        for(int i=0;i<searchUniversity.length;i++){

            searchUniversity[i] = filterUnivNames.get(i);
            searchUniversityId[i] = filterUnivIds.get(i);

            Log.e("userunivNew:::"+searchUniversity[i], "::::userunivIdNew:::::"+ searchUniversityId[i]);

        }

        Log.e("univLength:::"+searchUniversity.length, "::::univIdLength:::::"+searchUniversityId.length);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_university_item, null);
        //initialize ui from xml
        uiInitialize(view);


        universityFltAdapter = new UniversityFilterAdapter(getActivity(), searchUniversity, searchUniversityId);
        listView.setAdapter(universityFltAdapter);

        edUniversity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // A new adapter over the full arrays is installed before each edit, so filtering
                // starts from every university and not from the last result.
                universityFltAdapter = new UniversityFilterAdapter(getActivity(), searchUniversity, searchUniversityId);
                listView.setAdapter(universityFltAdapter);

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Android's Filter works in the background and updates the list when it finishes.
                universityFltAdapter.getFilter().filter(s);


            }
        });

        return view;
    }

    private void uiInitialize(View view) {
        edUniversity = view.findViewById(R.id.edUniversity);
        listView = view.findViewById(R.id.listView);
        edUniversity.setTypeface(typeLatoRegular);

    }

    /**
     * Only calls the superclass, adding no behaviour of its own.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Does nothing until onCreateView has built the adapter. The two steps are in separate try
     * blocks, so a failure while notifying does not stop the field from being cleared.
     */
    public static void setNotifyAdapter() {
        if (universityFltAdapter != null) {
            try {
                universityFltAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Log.e("in tryyyy","in tryyyy");
                // setText("") fires the TextWatcher, which installs a new adapter over the full
                // arrays and filters by "", restoring the whole list.
                edUniversity.setText("");
                Log.e("in tryyyyValue","in tryyyyValue"+edUniversity.getText().toString());
            } catch (Exception e) {
                Log.e("in catch","in catch"+e.toString());
                e.printStackTrace();
            }
        }
    }



}
