package com.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.PrireRen.R;

/**
 * Wraps a SpinnerAdapter and puts a prompt row at position 0, offsetting every delegate position
 * by EXTRA.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter,
		ListAdapter {
	protected static final int EXTRA = 1;
	protected SpinnerAdapter adapter;
	protected Context context;
	protected int nothingSelectedLayout;
	protected int nothingSelectedDropdownLayout;
	protected LayoutInflater viewLayoutInflator;
	protected LayoutInflater layoutInflater;

	protected String promptMessage, scrollTitle;

	/**
	 * Use this constructor to show a zero-size view instead of a prompt item
	 * in the dropdown. Also loads the Lato fonts used for the rows.
	 * 
	 * @param adapter
	 * @param nothingSelectedLayout
	 */
	public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter,
			int nothingSelectedLayout, Context context, String promptMessage,
			String scrollTitle, String textValue) {
		// Passing -1 makes getDropDownView return a zero-size view for row 0.
		this(adapter, nothingSelectedLayout, -1, context, promptMessage,
				scrollTitle, textValue);
		// Only this constructor loads the typefaces; the seven-argument one leaves them unset.
		typeLatoRegular = Typeface
				.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
		typeLatoSemiBold = Typeface.createFromAsset(context.getAssets(),
				"fonts/Lato-Semibold.ttf");
	}

	private Typeface typeLatoRegular, typeLatoSemiBold;
	private String textValue = "";

	/**
	 * Variant with an explicit layout for the 'nothing selected' dropdown row.
	 * 
	 * @param spinnerAdapter
	 * @param nothingSelectedLayout
	 * @param nothingSelectedDropdownLayout
	 * @param context
	 * @param promptMessage
	 * @param scrollTitle
	 * @param textValue
	 */
	public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter,
			int nothingSelectedLayout, int nothingSelectedDropdownLayout,
			Context context, String promptMessage, String scrollTitle,
			String textValue) {
		this.adapter = spinnerAdapter;
		this.context = context;
		this.nothingSelectedLayout = nothingSelectedLayout;
		this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
		viewLayoutInflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.promptMessage = promptMessage;
		this.scrollTitle = scrollTitle;
		this.textValue = textValue;
	}

	// ------------------------------------------------------------
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// This provides the View for the Selected Item in the Spinner, not the
		// dropdown (unless dropdownView is not set).
		if (position == 0) {
			return getNothingSelectedView(parent);
		}

		View view = viewLayoutInflator.inflate(
				R.layout.layout_spinner_main_view, parent, false);
		// The delegate's items are cast to String and prefixed, so "2010" shows as "Class of
		// 2010".
		String value = (String) getItem(position);

		TextView valueText = view.findViewById(R.id.spinner_value);
		valueText.setTypeface(typeLatoRegular);
		valueText.setText("Class of " + value);

		return view;

	}

	// ------------------------------------------------------------
	protected View getNothingSelectedView(ViewGroup parent) {
		View view = viewLayoutInflator.inflate(
				R.layout.layout_spinner_row_nothing_selected, parent, false);
		TextView textTitleView = view
				.findViewById(R.id.dropdown_title);
		// "1" shows the prompt in the normal text colour, otherwise as a hint
		if (textValue.equals("1")) {
			textTitleView.setTextColor(context.getResources().getColor(
					R.color.text_color));
		} else
			textTitleView.setTextColor(context.getResources().getColor(
					R.color.hint_color));

		textTitleView.setTypeface(typeLatoRegular);
		textTitleView.setText(promptMessage);
		return view;
	}

	// ------------------------------------------------------------
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// return '0 size view' if requested so ...
			if (nothingSelectedDropdownLayout == -1) {
				// An empty View keeps the prompt out of the visible dropdown list while row 0
				// still exists.
				return new View(context);
			}
			return getNothingSelectedDropdownView(parent);
		}
		// inflate a row for the delegate's item, offset by the EXTRA
		// selection:
		View view = viewLayoutInflator.inflate(
				R.layout.layout_spinner_dropdown_view, parent, false);

		TextView text = view
				.findViewById(R.id.spinner_dropdown_value);
		text.setTypeface(typeLatoRegular);
		text.setText((CharSequence) getItem(position));

		return view;
	}

	protected View getNothingSelectedDropdownView(ViewGroup parent) {
		return null;
	}

	// ------------------------------------------------------------
	// ADAPTER DELEGATE METHODS :
	@Override
	public int getCount() {
		int count = adapter.getCount();
		// An empty delegate yields 0 rather than 1, so no prompt row appears without data; with 3
		// delegate items the spinner shows 4 rows.
		return (count == 0) ? 0 : count + EXTRA;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the prompt and has no item; later positions shift back by EXTRA, so
		// position 3 reads delegate item 2.
		return (position == 0) ? null : adapter.getItem(position - EXTRA);
	}

	@Override
	public int getItemViewType(int position) {
		// With getViewTypeCount() returning 1, the prompt row gets type 0.
		return (position == 0) ? getViewTypeCount() - 1 : adapter
				.getItemViewType(position - EXTRA);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position - EXTRA);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers go straight to the delegate, so its data changes notify the spinner without
		// passing through this wrapper.
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean isEnabled(int position) {
		// The prompt row cannot be picked from the dropdown, which is also why areAllItemsEnabled
		// returns false.
		return position != 0;
	}
}
