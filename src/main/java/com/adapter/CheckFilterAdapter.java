/*
 * Shows a list of strings as checkable rows and keeps the caller's list of checked strings in step
 * with taps, so the checked set lives outside the adapter. getView sets each checkbox from list
 * membership. A row tap edits the list and then flips the box. getFilter swaps the visible list
 * for a subset of the full one, and notifyDataSetChanged redraws it.
 */
package com.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.PrireRen.ActivityAdvanceSearchTab;
import com.PrireRen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists values, each with a checkbox, for the location, industry and batch filter tabs. Checked
 * values are kept in the shared Constants list given by the subclass, every change calls
 * ActivityAdvanceSearchTab.updateResetFilterVisibility(), and the search text narrows which rows are visible.
 */
public class CheckFilterAdapter extends BaseAdapter implements Filterable {

	private Activity context;
	private Typeface typeLatoRegular;
	/**
	 * Held by reference, not copied: adds and removes here change the list the subclass passed,
	 * such as Constants.batchFilterList.
	 */
	private List<String> checkedList;
	/**
	 * valueList is what is shown and may be a filtered subset; valueList_orignal always holds
	 * every value, so a wider search can bring rows back.
	 */
	private List<String> valueList, valueList_orignal;

	public CheckFilterAdapter(Activity context, String[] values, List<String> checkedList) {
		super();
		this.context = context;
		this.checkedList = checkedList;
		// Arrays.asList gives a fixed-size list backed by the array; it is only read here, never
		// resized.
		valueList = valueList_orignal = Arrays.asList(values);
		// Loaded once per adapter and reused by every row.
		typeLatoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
	}

	@Override
	public int getCount() {
		return valueList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_filter, parent, false);
		}
		final String value = valueList.get(position);
		TextView txtFilterItem = (TextView) convertView.findViewById(R.id.txtFilterItem);
		final CheckBox checkboxFilter = (CheckBox) convertView.findViewById(R.id.checkboxFilter);
		txtFilterItem.setText(value);
		txtFilterItem.setTypeface(typeLatoRegular);
		// The state comes from list membership, not from the reused view, so a reused row cannot
		// show another value's tick.
		checkboxFilter.setChecked(checkedList.contains(value));

		// The checkbox takes no clicks of its own, so a tap anywhere on the row toggles it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is updated from the box's state before the box is flipped; swapping the
				// two steps would add a value that is being unchecked. A box is ticked only when
				// its value is in the list, so add runs only for absent values, and the list gets
				// no duplicates unless it is changed elsewhere.
				if (checkboxFilter.isChecked()) {
					checkedList.remove(value);
				} else {
					checkedList.add(value);
				}
				checkboxFilter.setChecked(!checkboxFilter.isChecked());
				ActivityAdvanceSearchTab.updateResetFilterVisibility();
			}
		});
		return convertView;
	}

	//Search values case-insensitively, always from the full list.
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<String> filtered = new ArrayList<String>();
				for (String value : valueList_orignal) {
					// An empty search matches every value, because every string contains "". For
					// example, "del" matches "New Delhi" and "DELTA" but not "Dallas".
					if (value.toLowerCase().contains(constraint.toString().toLowerCase())) {
						filtered.add(value);
					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = filtered;
				filterResults.count = filtered.size();
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the main thread and replaces only the visible list, leaving the full
				// list and the checked list unchanged.
				valueList = (List<String>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
