/*
 * Presents a list of strings as spinner rows. The closed spinner uses Android's stock
 * simple_spinner_item layout and the open list uses simple_spinner_dropdown_item, and both go
 * through one shared row builder.
 */
package com.galbevia.dailyexpense.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner rows over the caller's name list, which CategoryListSpinner refills in place.
 */
public class Spinner_Adapter extends BaseAdapter {
    /**
     * Held by reference, so count and rows follow later edits to the caller's list once the
     * adapter is told the data changed.
     */
    List<String> nameList;
    LayoutInflater inflater;

    public Spinner_Adapter(Context context, List<String> nameList) {
        this.nameList = nameList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public Object getItem(int position) {
        return nameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it carries no meaning beyond the current list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * A recycled view is reused as is and only a missing one is inflated. Both stock layouts have
     * a TextView with id text1, which receives the name at that position.
     */
    private View getRow(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(nameList.get(position));
        return convertView;
    }
}
