/*
 * Wraps another SpinnerAdapter and puts an extra prompt row in front of its items, so a spinner
 * can show a message until the user picks something. Position 0 is the prompt, and every other
 * position is shifted down by EXTRA to reach the wrapped adapter. Counts, ids, emptiness, stable
 * ids and data observers are passed through to the wrapped adapter. getView and getDropDownView
 * inflate fresh rows and style them with the Lato typeface loaded by the shorter constructor.
 */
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

public class UserTypesSelectedAdapter implements SpinnerAdapter, ListAdapter {

    /**
     * Number of rows added before the wrapped items; getCount, getItem, getItemViewType and
     * getItemId all shift by this value.
     */
    protected static final int EXTRA = 1;
    protected Context context;
    protected int nothingSelectedLayout;
    protected int nothingSelectedDropdownLayout;
    protected LayoutInflater viewLayoutInflator;
    protected SpinnerAdapter adapter;
    protected LayoutInflater layoutInflater;
    protected String promptMessage;
    protected String scrollTitle;
    private Typeface typeLatoRegular,typeLatoSemiBold;
    /**
     * When this is "1", the prompt is drawn in the normal text color; otherwise it is drawn in the
     * hint color.
     */
    private String textValue="";

    public UserTypesSelectedAdapter(
            SpinnerAdapter spinnerAdapter,
            int nothingSelectedLayout,
            int nothingSelectedDropdownLayout,
            Context context,String promptMessage, String title, String textValue) {

        this.adapter = spinnerAdapter;
        this.context = context;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
        viewLayoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.promptMessage = promptMessage;
        this.scrollTitle = title;
        this.textValue = textValue;

    }

    public UserTypesSelectedAdapter(
            SpinnerAdapter spinnerAdapter,
            int nothingSelectedLayout,
            Context context,String promptMessage, String title, String textValue
    ) {

        // Passes -1 as the dropdown layout, so position 0 in the dropdown list becomes an empty
        // View. Only this constructor loads the typefaces.
        this(spinnerAdapter, nothingSelectedLayout, -1, context, promptMessage,title,textValue);
        typeLatoRegular = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Semibold.ttf");
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // This provides the View for the Selected Item in the Spinner, not
        // the dropdown (unless dropdownView is not set).
        if (position == 0) {
            return getNothingSelectedView(parent);
        }

        View view = viewLayoutInflator.inflate(R.layout.layout_spinner_main_view, parent, false);

        // The wrapped adapter's items must be Strings here, and CharSequences in the dropdown, or
        // these casts throw.
        String itemName = (String) getItem(position);

        TextView textView = view.findViewById(R.id.spinner_value);
        textView.setTypeface(typeLatoRegular);
        textView.setText(itemName);
        return view;
    }

    protected View getNothingSelectedView(ViewGroup parent) {
        // Builds a Spinner's "Nothing Selected" View
        View view = viewLayoutInflator.inflate(R.layout.layout_spinner_row_nothing_selected, parent, false);

        TextView textView = view.findViewById(R.id.dropdown_title);

        if(textValue.equals("1")){
            textView.setTextColor(context.getResources().getColor(R.color.text_color));
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.hint_color));
        }


        textView.setTypeface(typeLatoRegular);
        textView.setText(promptMessage);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // This provides the Views (an Array) for the dropdown items, not the Selected Item View in the Spinner.
        if (position == 0) {
            // Builds a Spinner's "Nothing Selected" DropDown Item View
            return nothingSelectedDropdownLayout == -1 ? new View(context) : getNothingSelectedDropdownView(parent);
        }
        // Could re-use the convertView if possible.
        View view = viewLayoutInflator.inflate(R.layout.layout_spinner_dropdown_view, parent, false);

        CharSequence item = (CharSequence) getItem(position);

        TextView textView = view.findViewById(R.id.spinner_dropdown_value);
        textView.setTypeface(typeLatoRegular);
        textView.setText(item);
        return view;
    }

    protected View getNothingSelectedDropdownView(ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        // array length + extra, 1 for the "Nothing Selected" Item View
        int count = adapter.getCount();
        // An empty wrapped adapter gives 0, so the prompt row disappears too. With 3 items the
        // count is 4, and position 2 maps to wrapped item 1.
        return count == 0 ? 0 : count + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        // Make sure the "Nothing Selected" Item doesn't return any Item
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 reports type 0, the only type that getViewTypeCount allows.
        return position == 0 ? getViewTypeCount() - 1 : adapter.getItemViewType(position - EXTRA);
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
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Registering with the wrapped adapter lets its change notifications reach the spinner
        // directly.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Row 0 is disabled so the prompt cannot be chosen, and areAllItemsEnabled returns false
        // to match.
        return (position == 0) ? false : true;
    }
}
