/*
 * Lists organization names from a string array as checkable rows, keeps the chosen names in the
 * shared Constants.organizationFilterList, and narrows the rows by typed text. The constructor
 * wraps each name in an OrganizationGetSet. organizationList holds the rows shown and
 * organizationList_orignal holds the full set that searches run against. getView sets each
 * checkbox from whether its name is in the shared list. A click on the checkbox, the name or the
 * row adds or removes that name and then calls
 * ActivityAdvanceSearchTab.updateResetFilterVisibility().
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.models.OrganizationGetSet;
import com.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class OrganizationFilterAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private Typeface typeLatoRegular;
	/**
	 * The names as passed in; only the constructor reads them.
	 */
	private String[] searchOrganization;
	/**
	 * publishResults replaces organizationList with each filter result, while
	 * organizationList_orignal stays the unfiltered set that every new search starts from.
	 */
	private List<OrganizationGetSet> organizationList,organizationList_orignal;

	public OrganizationFilterAdapter(Activity context, String[] searchOrganization) {
		super();
		this.context = context;
		this.searchOrganization = searchOrganization;
		organizationList = new ArrayList<OrganizationGetSet>();

		for (int j = 0; j < this.searchOrganization.length; j++) {
			OrganizationGetSet organization = new OrganizationGetSet();
			organization.setUserOrganization(this.searchOrganization[j]);
			organizationList.add(organization);
		}
		// Both fields point at the same list here, so before any search the rows shown are the
		// full set. Filtering later points organizationList at a result list and leaves this one
		// unchanged.
		organizationList_orignal = organizationList;

		// Loaded once per adapter and reused for every row, so getView never reads the asset
		// again.
		typeLatoRegular = Typeface.createFromAsset(this.context.getAssets(), "fonts/Lato-Regular.ttf");
	}
	

	@Override
	public int getCount() {
		return organizationList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's OrganizationGetSet.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * All rows share one view type, so a recycled row view may show another organization.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null root the attach flag has no effect, and the row is returned unattached
			// for the ListView to place.
			convertView = inflater.inflate(R.layout.layout_item_organization, null, true);

			holder.txtCompanyItem = convertView.findViewById(R.id.txtCompanyItem);

			holder.checkboxCompany = convertView.findViewById(R.id.checkboxCompany);
			holder.rLayoutOrganization = convertView.findViewById(R.id.rLayoutOrganization);

			// Keeping the holder on the view lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		holder.txtCompanyItem.setText(organizationList.get(position).getUserOrganization());
		holder.txtCompanyItem.setTypeface(typeLatoRegular);

		// The checkbox is rebuilt from the shared list on every bind. If the list holds only
		// "Acme", the "Acme" row is checked and every other row is cleared, so no stale state from
		// a recycled row survives.
		if (Constants.organizationFilterList.size() > 0) {
			// clear state left over from a recycled row
			holder.checkboxCompany.setChecked(false);
			for (int i = 0; i < Constants.organizationFilterList.size(); i++) {
				// Matching is on the exact displayed text, so it is case-sensitive, and rows with
				// the same name all show as checked.
				if (Constants.organizationFilterList.get(i).equals(holder.txtCompanyItem.getText().toString())) {
					holder.checkboxCompany.setChecked(true);
				}
			}
		} else {
			holder.checkboxCompany.setChecked(false);
		}

		// A final copy lets the listeners reach this row's views. The listeners are replaced on
		// every bind, so they always act on the name the row shows now.
		final Holder holder2 = holder;
		// The CheckBox has already toggled itself when onClick runs, so isChecked() is the new
		// state. Checked adds the name and unchecked removes an equal entry. Every path then calls
		// ActivityAdvanceSearchTab.updateResetFilterVisibility() after the list is updated.
		holder.checkboxCompany.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder2.checkboxCompany.isChecked()) {
					Log.e("Checkedd::::", "Checkedd::::" + holder2.txtCompanyItem.getText().toString());
					Constants.organizationFilterList.add(holder2.txtCompanyItem.getText().toString());
				} else {
					Log.e("UnCheckedd::::", "UnCheckedd::::");
					Constants.organizationFilterList.remove(holder2.txtCompanyItem.getText().toString());
				}
				ActivityAdvanceSearchTab.updateResetFilterVisibility();
			}
		});

		// The name flips the checkbox by hand. setChecked does not fire the checkbox's
		// OnClickListener, so this click adds or removes the name only once.
		holder.txtCompanyItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder2.checkboxCompany.isChecked()) {
					holder2.checkboxCompany.setChecked(false);
					Log.e("Checkedd::::", "Checkedd::::" + holder2.txtCompanyItem.getText().toString());

					// remove(Object) drops a single equal entry, which undoes one earlier add of
					// this name.
					Constants.organizationFilterList.remove(holder2.txtCompanyItem.getText().toString());

				} else {
					holder2.checkboxCompany.setChecked(true);
					Log.e("UnCheckedd::::", "UnCheckedd::::");
					Constants.organizationFilterList.add(holder2.txtCompanyItem.getText().toString());
				}
				ActivityAdvanceSearchTab.updateResetFilterVisibility();
			}
		});

		// A tap anywhere on the row acts like a tap on the name.
		holder.rLayoutOrganization.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder2.checkboxCompany.isChecked()) {
					holder2.checkboxCompany.setChecked(false);
					Log.e("Checkedd::::", "Checkedd::::" + holder2.txtCompanyItem.getText().toString());

					Constants.organizationFilterList.remove(holder2.txtCompanyItem.getText().toString());

				} else {
					holder2.checkboxCompany.setChecked(true);
					Log.e("UnCheckedd::::", "UnCheckedd::::");
					Constants.organizationFilterList.add(holder2.txtCompanyItem.getText().toString());
				}
				ActivityAdvanceSearchTab.updateResetFilterVisibility();

			}
		});

		return convertView;
	}

	private class Holder {
		private CheckBox checkboxCompany;
		private TextView txtCompanyItem;
		private RelativeLayout rLayoutOrganization;
	}


	//Search organizations by name, case-insensitively.
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Android runs this on the UI thread after performFiltering. The cast holds
				// because both branches hand back an ArrayList.
				organizationList = (ArrayList<OrganizationGetSet>) results.values;
				notifyDataSetChanged();
			}
			
			@SuppressLint("DefaultLocale")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				//constraint is the text to filter against; organizationList_orignal is the full data set.
				FilterResults filteredResults = new FilterResults();
				ArrayList<OrganizationGetSet> organizationList_filtered = new ArrayList<OrganizationGetSet>();
				// Fallback that copies the rows now shown if the full set was never recorded.
				if (organizationList_orignal == null)
					organizationList_orignal = new ArrayList<OrganizationGetSet>(organizationList);

				// An empty search returns the full list itself, not a copy, which restores every
				// row.
				if (constraint == null || constraint.length() == 0) {
					filteredResults.count = organizationList_orignal.size();
					filteredResults.values = organizationList_orignal;
				} else {
					// Lowercasing both sides makes the match case-insensitive. For example, "Tech"
					// becomes "tech" and matches "BigTech Ltd", because "bigtech ltd" contains it.
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < organizationList_orignal.size(); i++) {
						String data = organizationList_orignal.get(i).getUserOrganization();
						// Entries with no name are skipped, because toLowerCase would fail on
						// null.
						if (data != null)
							if (data.toLowerCase().contains(constraint.toString())) {
								// The result holds new objects that carry only the name, not the
								// originals.
								organizationList_filtered.add(new OrganizationGetSet(organizationList_orignal.get(i).getUserOrganization()));
							}
					}
					filteredResults.count = organizationList_filtered.size();
					filteredResults.values = organizationList_filtered;
				}
				return filteredResults;
			}
		};
	}

}
