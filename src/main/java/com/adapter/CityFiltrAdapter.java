/*
 * Shows a list of city names and narrows it as the user types. The constructor wraps each name
 * string in a CityGetSet and keeps the list in both cities, which getView reads, and
 * cities_orignal, which the filter searches. performFiltering builds the matching list, and
 * publishResults swaps it into cities and asks the list to redraw. An empty query hands back
 * cities_orignal, so the full list returns.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.PrireRen.R;
import com.models.CityGetSet;

import java.util.ArrayList;
import java.util.List;

public class CityFiltrAdapter extends BaseAdapter implements Filterable{
	
	private String[] _cities;
	private LayoutInflater inflater = null;
	private List<CityGetSet> cities_orignal;
	private List<CityGetSet> cities;
	private Context context;
	private Typeface typeLatoRegular;
	
	@SuppressWarnings("unchecked")
	public CityFiltrAdapter(Activity context, String[] cities) {
		this.context = context;
		_cities = cities;
		this.cities = new ArrayList<CityGetSet>();
		// The font is loaded from assets once here and reused by every row in getView.
		typeLatoRegular = Typeface.createFromAsset(this.context.getAssets(),"fonts/Lato-Regular.ttf");
		for (int i = 0; i < _cities.length; i++) {
			CityGetSet cityGetSet = new CityGetSet();
			cityGetSet.setCity_name(_cities[i]);
			this.cities.add(cityGetSet);
		}
		// Both fields start as the same list object; publishResults later points cities at a new
		// list, so cities_orignal keeps the full set.
		this.cities_orignal = this.cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CityGetSet at that row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    private class ViewHolder {
        TextView txtCity;
    }

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_city_list_item, null);
			holder.txtCity = convertView.findViewById(R.id.txtCity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtCity.setTypeface(typeLatoRegular);
		// Text is set on every call because a recycled row still shows the city it was last bound
		// to.
		holder.txtCity.setText(cities.get(position).getCity_name());
		return convertView;
	}
	
	@Override
	public Filter getFilter() {
		return new Filter() {
			
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				cities = (ArrayList<CityGetSet>) results.values;
				notifyDataSetChanged();
			}
			
			@SuppressLint("DefaultLocale") 
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				ArrayList<CityGetSet> tempList = new ArrayList<CityGetSet>();
				// constraint is the text to filter against.
				// cities_orignal holds the unfiltered dataset
				if (cities_orignal == null) {
					cities_orignal = new ArrayList<CityGetSet>(cities);
				}

				if (constraint != null && constraint.length() != 0) {
					// Query and names are both lower-cased with the default locale, so the match
					// ignores case: typing "EL" becomes "el", which is found inside "delhi".
					CharSequence filterPattern = constraint.toString().toLowerCase();
					// noinspection ForLoop
					for (int i = 0; i < cities_orignal.size(); i++) {
						if (cities_orignal.get(i).getCity_name().toLowerCase().contains(filterPattern.toString())) {
							// Matches are copied into new CityGetSet objects, so the filtered list
							// shares no items with the full list.
							tempList.add(new CityGetSet(cities_orignal.get(i).getCity_name()));
						}
					}

					filterResults.count = tempList.size();
					filterResults.values = tempList;
				} else {
					filterResults.count = cities_orignal.size();
					filterResults.values = cities_orignal;
				}

				return filterResults;
			}
		};
	}

}
