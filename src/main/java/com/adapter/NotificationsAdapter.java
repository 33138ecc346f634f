package com.adapter;

import android.content.Context;
import android.app.Activity;
import java.util.List;
import java.util.ArrayList;
import com.models.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class NotificationsAdapter extends BaseAdapter
{
    public NotificationsAdapter(Activity ctx, ArrayList<NotificationsGetSet> list) {}

    @Override public int getCount() { return 0; }
    @Override public Object getItem(int position) { return null; }
    @Override public long getItemId(int position) { return position; }
    @Override public View getView(int position, View convertView, ViewGroup parent) { return convertView; }
}
