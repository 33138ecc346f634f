/*
 * Wraps another SpinnerAdapter and puts a prompt row in front of its items, so a spinner can show
 * a message until the user picks a real entry. Every position is shifted by EXTRA: position 0 is
 * the prompt, and position n reads wrapped item n minus 1. The prompt row cannot be selected, and
 * data-set observers go straight to the wrapped adapter so its changes refresh the spinner.
 */
package com.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.PrireRen.R;


public class TypeAdapter implements SpinnerAdapter, ListAdapter {
    /**
     * Offset between this adapter's positions and the wrapped adapter's: one slot for the prompt
     * row.
     */
    protected static final int EXTRA = 1;
    protected SpinnerAdapter adapter;
    protected Context context;
    protected int nothingSelectedLayout;
    protected int nothingSelectedDropdownLayout;
    protected LayoutInflater layoutInflater;
    protected LayoutInflater viewLayoutInflator;
    protected String promptMessage;
    protected String scrollTitle;
    private String textValue="";

    /**
     * textValue picks the prompt colour in getNothingSelectedView and must not be null, since
     * equals is called on it. Both constructors end here, so the "" default is always replaced.
     */
    public TypeAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout,
                       int nothingSelectedDropdownLayout, Context context,String promptMessage,String scrollTitle,String textValue) {

        this.adapter = spinnerAdapter;
        this.context = context;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
        viewLayoutInflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.promptMessage=promptMessage;
        this.scrollTitle=scrollTitle;
        this.textValue=textValue;
    }

    /**
     * Passes -1 as the dropdown prompt layout, which makes getDropDownView show an empty View at
     * position 0.
     */
    public TypeAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, Context context,String promptMessage,String scrollTitle,String textValue) {
        this(spinnerAdapter, nothingSelectedLayout, -1, context,promptMessage,scrollTitle,textValue);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        if (position == 0) {

            return getNothingSelectedView(parent);
        }

        // Rows are inflated anew on every call without reusing convertView. The wrapped items must
        // be Strings, or the cast below throws ClassCastException.
        View customView = viewLayoutInflator.inflate(R.layout.layout_spinner_main_view,parent,false);
        String item = (String) getItem(position);
        TextView textView = customView.findViewById(R.id.spinner_value);
        textView.setText(item);
        return customView;
    }

    protected View getNothingSelectedView(ViewGroup parent){
        View view = viewLayoutInflator.inflate(R.layout.layout_spinner_row_nothing_selected,
                parent, false);
        TextView textView = view.findViewById(R.id.dropdown_title);
        // A textValue of "1" shows the prompt in the normal text colour; any other value shows it
        // in the hint colour.
        if(textValue.equals("1"))
            textView.setTextColor(context.getResources().getColor(R.color.text_color));
        else
            textView.setTextColor(context.getResources().getColor(R.color.hint_color));

        textView.setText(promptMessage);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (position == 0) {

            return nothingSelectedDropdownLayout == -1 ? new View(context)
                    : getNothingSelectedDropdownView(parent);
        }
        View customView = viewLayoutInflator.inflate(R.layout.layout_spinner_dropdown_view,parent,false);
        TextView textView = customView.findViewById(R.id.spinner_dropdown_value);
        textView.setText((CharSequence) getItem(position));

        return customView;
    }


    /**
     * Protected hook for subclasses; it is reached only when a dropdown prompt layout other than
     * -1 was given.
     */
    protected View getNothingSelectedDropdownView(ViewGroup parent){
        return null;
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter yields 0 rows, with no lone prompt; otherwise one extra row is
        // added. For example, 3 wrapped items give a count of 4, with positions 1 to 3 mapping to
        // items 0 to 2.
        int count = adapter.getCount();
        return count == 0 ? 0 : count + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position- EXTRA);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position-EXTRA);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;  /* ListAdapter */
    }

    /**
     * Together with areAllItemsEnabled returning false, this keeps the prompt at position 0 from
     * being picked.
     */
    @Override
    public boolean isEnabled(int position) {
        return position != 0;  /* ListAdapter */
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, the prompt row gets type 0.
        return position == 0 ? getViewTypeCount() - 1 : adapter.getItemViewType(position-EXTRA);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
