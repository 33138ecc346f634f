/*
 * Binds a list of event tickets to list rows, showing each ticket's category and price with a
 * proceed button. Fonts are loaded once in the constructor and applied when a row is first
 * inflated. getView then refills the text and the click handler on every bind, and a proceed click
 * hands that row's ticket object to the PayInterface given at construction.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrireRen.R;
import com.interfaces.PayInterface;
import com.models.EventTicketsGetSet;

import java.util.List;

public class TicketTypeAdapter extends BaseAdapter {
    private Context ctx;
    private List<EventTicketsGetSet> listEventTickets;
    private PayInterface payInterface;
    private Typeface typeLatoRegular,typeLatoSemiBold;

    /**
     * Both Typefaces are read from the app's assets here, once per adapter, so row binding never
     * reloads font files. This needs a non-null ctx and the two font assets present.
     */
    public TicketTypeAdapter(Context ctx, List<EventTicketsGetSet> listEventTickets, PayInterface payInterface) {
        this.ctx = ctx;
        this.listEventTickets = listEventTickets;
        this.payInterface=payInterface;
        typeLatoRegular = Typeface.createFromAsset(ctx.getAssets(),"fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(ctx.getAssets(),"fonts/Lato-Semibold.ttf");
    }

    @Override
    public int getCount() {
        return listEventTickets.size();
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    private class Holder
    {
        private TextView txtTicketCatValue,txtTicketPriceValue,buttonProceed,txtTicketCat,txtTicketPrice;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated, and its five views looked up and styled, only when no recycled view
        // is passed in. The holder stored as the tag lets recycled rows skip findViewById and keep
        // the typeface already set.
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_ticket_type_items, null, true);

            holder.txtTicketCatValue = convertView.findViewById(R.id.txtTicketCatValue);
            holder.txtTicketPriceValue = convertView.findViewById(R.id.txtTicketPriceValue);
            holder.buttonProceed = convertView.findViewById(R.id.buttonProceed);
            holder.txtTicketCat = convertView.findViewById(R.id.txtTicketCat);
            holder.txtTicketPrice = convertView.findViewById(R.id.txtTicketPrice);

            holder.txtTicketCatValue.setTypeface(typeLatoSemiBold);
            holder.txtTicketPriceValue.setTypeface(typeLatoSemiBold);
            holder.buttonProceed.setTypeface(typeLatoSemiBold);
            holder.txtTicketCat.setTypeface(typeLatoSemiBold);
            holder.txtTicketPrice.setTypeface(typeLatoSemiBold);
            convertView.setTag(holder);
        }

        else
        {
            holder = (Holder) convertView.getTag();
        }

        // Text is set on every bind because a recycled row still shows the values of the position
        // it last displayed.
        holder.txtTicketCatValue.setText(listEventTickets.get(position).getCategory_name());
        holder.txtTicketPriceValue.setText(listEventTickets.get(position).getPrice());




        // The listener is replaced on each bind so a recycled button reports the ticket at the
        // current position, not the one the row was first built for.
        holder.buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payInterface.onProceedClick(listEventTickets.get(position));

            }
        });

        return convertView;
    }
}
