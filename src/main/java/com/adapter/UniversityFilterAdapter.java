/*
 * Builds row entries of university names paired with ids from two parallel arrays, then shows them
 * as checkbox rows that a search box can narrow through getFilter. Binding marks a row checked
 * when its name is in the shared name list. Clicking the checkbox, the name text or the whole row
 * flips the selection, then looks up the row's id by name in the currently shown list before
 * updating the shared lists. Filtering always reads the full list and replaces the shown one, so
 * selections kept by name survive a change of search text.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PrireRen.ActivityAdvanceSearchTab;
import com.PrireRen.R;
import com.models.UnivGetSet;
import com.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable list of universities with checkboxes. The selection is kept in two shared lists in
 * Constants: ids in universityFilterList and names in universityNameFilterList. Entries are added
 * and removed in pairs, and every change calls ActivityAdvanceSearchTab.updateResetFilterVisibility().
 */
public class UniversityFilterAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * List currently shown. After filtering it is the list published by the filter, while
     * univList_orignal keeps the full one.
     */
    private List<UnivGetSet> univList;
    private String[] _searchUniv;
    private Typeface typeLatoRegular;
    private String[] searchUniversityId;

    private class Holder
    {
        private TextView txtUnivItem;
        private CheckBox checkboxUniv;
        private RelativeLayout rLayoutUniversity;

    }

    /**
     * The two arrays are paired by index, so SearchUniversityId must be at least as long as
     * universityDataList, or the loop throws ArrayIndexOutOfBoundsException. For example, names
     * {A, B} with ids {7, 9} give rows A with 7 and B with 9.
     */
    public UniversityFilterAdapter(Context context,String[] universityDataList, String[] SearchUniversityId ){
        this.context= context;
        _searchUniv = universityDataList;
        searchUniversityId=SearchUniversityId;

        univList=new ArrayList<UnivGetSet>();
        UnivGetSet data=null;

        for(int i=0;i<_searchUniv.length;i++){

            Log.e("userunivAdapter:::" + _searchUniv[i], "::::userunivIdAdapter:::::" + searchUniversityId[i]);


            data=new UnivGetSet();
            data.setUserUniversity(universityDataList[i]);
            data.setUserUniversityId(searchUniversityId[i]);
            univList.add(data);
        }
        // Both fields point at the same list object here; a filter result later replaces univList
        // without touching this one.
        univList_orignal =univList;

        // The font is read from assets once and applied on every bind.
        typeLatoRegular= Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
    }
    @Override
    public int getCount() {
        return univList.size();
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;
        if (convertView == null)
        {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_item_university, null, true);

            holder.txtUnivItem = convertView.findViewById(R.id.txtUnivItem);
            holder.checkboxUniv = convertView.findViewById(R.id.checkboxUniv);
            holder.rLayoutUniversity = convertView.findViewById(R.id.rLayoutUniversity);
            convertView.setTag(holder);
        }

        else
        {
            holder = (Holder) convertView.getTag();
        }

        // Name text and typeface are set on each bind because row views are recycled across
        // positions.
        holder.txtUnivItem.setText(univList.get(position).getUserUniversity());
        holder.txtUnivItem.setTypeface(typeLatoRegular);
        Log.e("Constants.universityFilterList.size()::::", "::::" +Constants.universityFilterList.size());

        // A row is checked when its displayed name equals any stored name; ids are not consulted
        // when binding.
        if(Constants.universityNameFilterList.size()>0) {
            // clear state left over from a recycled row
            holder.checkboxUniv.setChecked(false);
            // The loop is bounded by the name list it reads, so a name list shorter than the id
            // list cannot overrun.
            for (int i = 0; i < Constants.universityNameFilterList.size(); i++) {
                if (Constants.universityNameFilterList.get(i).equals(holder.txtUnivItem.getText().toString())) {
                    holder.checkboxUniv.setChecked(true);
                }
            }
        }
        else{
            holder.checkboxUniv.setChecked(false);
        }

        // The checkbox has already toggled itself when this runs, so isChecked gives the new
        // state. The id is found by scanning the shown list for the row's name, ignoring case when
        // adding and matching case when removing. The first match wins, and pos stays 0 when
        // nothing matches, so the first shown row's id is used in that case.
        holder.checkboxUniv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Log.e("searchUniversityId[position]:::", "::::"+searchUniversityId[position]);

                int pos=0;
                String univName=holder.txtUnivItem.getText().toString();
                Log.e("getUnivName>>>",">>>>"+univName);
                if(holder.checkboxUniv.isChecked())
                {

                    for(int i=0;i<univList.size();i++){

                        if(univName.equalsIgnoreCase(univList.get(i).getUserUniversity())){
                            pos=i;
                            Log.e("getUnivName????" + univList.get(i).getUserUniversity(),">????"+univName);
                            Log.e("getPos????",">????"+pos);
                            Log.e("IDD????",">???IFF?"+univList.get(i).getUserUniversityId());
                            break;
                        }
                    }


                    Constants.universityFilterList.add(univList.get(pos).getUserUniversityId());
                    Constants.universityNameFilterList.add(holder.txtUnivItem.getText().toString());

                }
                else {

                    for(int i=0;i<univList.size();i++){

                        if(univName.equals(univList.get(i).getUserUniversity())){
                            pos=i;
                            Log.e("getUnivName??11??" + univList.get(i).getUserUniversity(),">????"+univName);
                            Log.e("getPos????11",">????"+pos);
                            Log.e("IDD????",">??ELSEE??"+univList.get(i).getUserUniversityId());
                            break;
                        }
                    }

                    // List.remove(Object) drops only the first equal entry in each list, so a
                    // duplicated id or name leaves one copy behind.
                    Constants.universityFilterList.remove(univList.get(pos).getUserUniversityId());
                    Constants.universityNameFilterList.remove(holder.txtUnivItem.getText().toString());

                }

                // Called on every toggle, after both shared lists are updated, so it sees the new
                // selection.
                ActivityAdvanceSearchTab.updateResetFilterVisibility();
            }
        });

        // Tapping the name toggles the checkbox by hand. setChecked does not fire the checkbox's
        // click listener, so the shared lists are updated here as well, with the same name-to-id
        // lookup but matching case in both branches.
        holder.txtUnivItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int pos=0;
                String univName=holder.txtUnivItem.getText().toString();

                if(holder.checkboxUniv.isChecked())
                {
                    holder.checkboxUniv.setChecked(false);


                    for(int i=0;i<univList.size();i++){

                        if(univName.equals(univList.get(i).getUserUniversity())){
                            pos=i;
                            break;
                        }
                    }
                    Constants.universityFilterList.remove(univList.get(pos).getUserUniversityId());
                    Constants.universityNameFilterList.remove(holder.txtUnivItem.getText().toString());


                } else {

                    holder.checkboxUniv.setChecked(true);

                    for(int i=0;i<univList.size();i++){

                        if(univName.equals(univList.get(i).getUserUniversity())){
                            pos=i;
                            Log.e("getUnivName????",">????"+univName);
                            Log.e("getPos????",">????"+pos);
                            break;
                        }
                    }


                    Constants.universityFilterList.add(univList.get(pos).getUserUniversityId());
                    Constants.universityNameFilterList.add(holder.txtUnivItem.getText().toString());
                }




                ActivityAdvanceSearchTab.updateResetFilterVisibility();
            }
        });

        // A tap on the whole row behaves like a tap on the name: it flips the checkbox with
        // setChecked and updates both shared lists itself, since that call does not reach the
        // checkbox listener.
        holder.rLayoutUniversity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {


                int pos=0;
                String univName=holder.txtUnivItem.getText().toString();

                if(holder.checkboxUniv.isChecked()) {
                    holder.checkboxUniv.setChecked(false);

                    for(int i=0;i<univList.size();i++){

                        if(univName.equals(univList.get(i).getUserUniversity())){
                            pos=i;
                            break;
                        }
                    }

                    Constants.universityFilterList.remove(univList.get(pos).getUserUniversityId());
                    Constants.universityNameFilterList.remove(holder.txtUnivItem.getText().toString());

                }

                else {
                    holder.checkboxUniv.setChecked(true);

                    for(int i=0;i<univList.size();i++){

                        if(univName.equals(univList.get(i).getUserUniversity())){
                            pos=i;
                            Log.e("getUnivName????",">????"+univName);
                            Log.e("getPos????",">????"+pos);
                            break;
                        }
                    }


                    Constants.universityFilterList.add(univList.get(pos).getUserUniversityId());
                    Constants.universityNameFilterList.add(holder.txtUnivItem.getText().toString());

                }

                ActivityAdvanceSearchTab.updateResetFilterVisibility();
            }
        });


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // All rows share one view type, so ListView may reuse a row view for any position.
        return 1;
    }




    @Override
    public int getItemViewType(int position) {
        // Matches the single type declared by getViewTypeCount.
        return 0;
    }

    /**
     * Full, unfiltered list that every filtering pass reads from; it is set in the constructor.
     */
    private List<UnivGetSet> univList_orignal ;
    @SuppressWarnings("unchecked")
    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. As android.widget.Filter does, its performFiltering runs
        // on a worker thread and its publishResults on the UI thread.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results)
            {
                // Swaps in the published list and redraws. With an empty constraint this is the
                // full list object itself; otherwise it is a new list of copies.
                univList=(ArrayList<UnivGetSet>) results.values;
                notifyDataSetChanged();
            }

            @SuppressLint("DefaultLocale")
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint)
            {
                Filter.FilterResults results = new Filter.FilterResults();
                ArrayList<UnivGetSet> FilteredArrayNames = new ArrayList<UnivGetSet>();

                if (univList_orignal == null)
                    univList_orignal = new ArrayList<UnivGetSet>(univList);

                if( constraint == null|| constraint.length()==0 ) {

                    // No constraint: the unfiltered list is returned.
                    results.count = univList_orignal.size();
                    results.values = univList_orignal;

                }
                else {
                    // Matching is case-insensitive.

                    constraint = constraint.toString().toLowerCase();

                    // Matching is a substring test on lower-cased text. For example, the
                    // constraint "STATE" becomes "state" and matches a row named "North State
                    // University", because "north state university" contains it. Rows with a null
                    // name are skipped.
                    for(int i=0;i<univList_orignal.size();i++)
                    {
                        // Each value in the list is checked for a match.

                        String dataNames = univList_orignal.get(i).getUserUniversity();

                        if( dataNames != null )
                            if (dataNames.toLowerCase().contains(constraint.toString()))
                            {
                                Log.e("UNI NAME"+univList_orignal.get(i).getUserUniversity(),"UNI ID>>"+univList_orignal.get(i).getUserUniversityId());

                                // Each match is copied into a new UnivGetSet carrying both name
                                // and id, so filtered rows still resolve to the right id when
                                // clicked.
                                UnivGetSet university=new UnivGetSet();
                                university.setUserUniversityId(univList_orignal.get(i).getUserUniversityId());
                                university.setUserUniversity(univList_orignal.get(i).getUserUniversity());

                                FilteredArrayNames.add(university);
                            }
                    }

                    // Finally set the filtered values and size/count.
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }

                return results;
            }
        };
    }

}
