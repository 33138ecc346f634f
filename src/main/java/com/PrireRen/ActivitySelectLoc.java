/*
 * Turns typed place names into addresses through the platform Geocoder, lists up to five matches,
 * and returns the chosen one. Results may arrive on a background thread on every API level, so
 * showAddresses always moves to the main thread before it replaces listAddress and rebuilds the
 * list. The row tapped indexes listAddress directly, because the rows are built from it in the
 * same order. Coordinates are returned as strings.
 */
package com.PrireRen;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Location picker, opened for result with request code 2. The member types a place, the platform's
 * Geocoder finds it, and the member picks one. The result (code 2) carries userLat, userLong,
 * userLocation (the address) and getLoc (the city, or the address when there is none).
 */
public class ActivitySelectLoc extends AppCompatActivity {

    Geocoder geocoder;
    private EditText etSearchLoc;
    private ListView listLoc;
    /**
     * Replaced by each search; row i of listLoc is listAddress[i].
     */
    private List<Address> listAddress = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_loc);
        geocoder = new Geocoder(this);
        etSearchLoc = (EditText) findViewById(R.id.etSearchLoc);
        listLoc = (ListView) findViewById(R.id.listLoc);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.txtSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLocation(etSearchLoc.getText().toString().trim());
            }
        });
        listLoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only because showAddresses builds the rows from this same list in order.
                Address address = listAddress.get(position);
                Intent intent = new Intent();
                intent.putExtra("userLat", String.valueOf(address.getLatitude()));
                intent.putExtra("userLong", String.valueOf(address.getLongitude()));
                intent.putExtra("userLocation", address.getAddressLine(0));
                // Falls back to the first address line when the place has no locality, e.g. a
                // street with no city gives its address line.
                intent.putExtra("getLoc", address.getLocality() != null ? address.getLocality() : address.getAddressLine(0));
                // The result code is 2, not RESULT_OK, so the caller must check for 2.
                setResult(2, intent);
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
    }

    private void searchLocation(final String place) {
        // An empty query makes no lookup and leaves the last results shown.
        if (place.length() <= 0) {
            return;
        }
        // From API 33 the Geocoder answers through a listener; earlier levels only have a blocking
        // call, which runs on its own thread to keep the UI responsive.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(place, 5, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    showAddresses(addresses);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An IOException, such as having no network, is only logged, and the old
                        // results stay.
                        showAddresses(geocoder.getFromLocationName(place, 5));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void showAddresses(final List<Address> addresses) {
        // Both search paths may call this off the main thread, so the list and the view are
        // changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listAddress = addresses;
                List<String> lines = new ArrayList<>();
                for (Address address : addresses) {
                    lines.add(address.getAddressLine(0));
                }
                listLoc.setAdapter(new ArrayAdapter<String>(ActivitySelectLoc.this, android.R.layout.simple_list_item_1, lines));
            }
        });
    }
}
