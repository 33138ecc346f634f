/*
 * Shows users' university names as checkbox rows and mirrors the checked names in the shared list
 * Constants.universityFilterList. Each bind sets a row's checkbox from whether its name is in that
 * list. Each checkbox click adds or removes the name, so the selection is held outside the row
 * views and survives scrolling.
 */
package com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.PrireRen.R;
import com.models.UserGetSet;
import com.utils.Constants;

import java.util.List;

public class UniversityAdapter extends BaseAdapter {

    private Context context;
    private List<UserGetSet> userList;
    private String[] array=null ;

    public UniversityAdapter(Context context,List<UserGetSet> userList){
        this.context= context;
        this.userList=userList;
    }
    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    private class Holder{
        private TextView txtUnivItem;
        private CheckBox checkboxUniv;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses its Holder
        // from the tag.
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_item_university, null, true);

            holder.txtUnivItem = convertView.findViewById(R.id.txtUnivItem);
            holder.checkboxUniv = convertView.findViewById(R.id.checkboxUniv);
            convertView.setTag(holder);
        }

        else {
            holder = (Holder) convertView.getTag();
        }

        holder.txtUnivItem.setText(userList.get(position).getUserUniversity());
        // Checked state is set on every bind because a recycled checkbox keeps the state of the
        // row it last showed. A row is checked when any entry equals its displayed name.
        if(Constants.universityFilterList.size()>0) {
            // clear state left over from a recycled row
            holder.checkboxUniv.setChecked(false);
            for (int i = 0; i < Constants.universityFilterList.size(); i++) {
                if (Constants.universityFilterList.get(i).equals(holder.txtUnivItem.getText().toString())) {
                    holder.checkboxUniv.setChecked(true);
                }
            }
        }
        else{
            holder.checkboxUniv.setChecked(false);
        }

        holder.checkboxUniv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A checkbox toggles itself before its click listener runs, so isChecked is
                // already the new state. List.remove drops only the first equal entry, so a name
                // added twice needs two unchecks before it leaves the list.
                if(holder.checkboxUniv.isChecked()) {
                    Log.e("Checkedd::::",  "Checkedd::::" +holder.txtUnivItem.getText().toString());
                    Constants.universityFilterList.add(holder.txtUnivItem.getText().toString());
                }
                else{
                    Log.e("UnCheckedd::::",  "UnCheckedd::::" );
                    Constants.universityFilterList.remove(holder.txtUnivItem.getText().toString());
                }
            }
        });

        return convertView;
    }

}
