/*
 * A SimpleAdapter subclass that binds a list of maps to row views; getView defers entirely to
 * SimpleAdapter, so each from-key is copied into its matching view id exactly as the base class
 * does.
 */
package com.dramevan.utils.preference.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class CategoryAdapter extends SimpleAdapter {
    public CategoryAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                           int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
