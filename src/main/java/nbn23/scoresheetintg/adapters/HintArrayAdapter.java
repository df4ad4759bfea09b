/*
 * Spinner adapter that shows a hint as the first entry, drawn in gray, with real items in black.
 * The constructor inserts the hint at index 0 of the caller's list, so that list gains one element
 * and every real item moves down one position. getView and getDropDownView both treat position 0
 * as the hint.
 */
package nbn23.scoresheetintg.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import nbn23.scoresheetintg.R;

@SuppressLint({"ServiceCast","InflateParams"})
public class HintArrayAdapter<T> extends ArrayAdapter<T> {
    private LayoutInflater layoutInflater;

    public HintArrayAdapter(Context ctx, int txtViewResourceId, List<T> objects, String hint) {
        super(ctx, txtViewResourceId, objects);
        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The hint is cast to T and stored in the list itself, so callers must allow for it when
        // reading positions or the list back.
        objects.add(0, (T) hint);
    }

    @SuppressLint("ViewHolder")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        T item = getItem(position);

        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.spinner_hint_text_view, parent, false);

            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.number);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (item != null) {

            holder.textView.setText(item.toString());

            // Colors are set on every bind because a recycled row may have shown the hint before.
            if (position == 0) {
                holder.textView.setTextColor(Color.GRAY);
            } else {
                holder.textView.setTextColor(Color.BLACK);
            }

        }

        return convertView;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);
        // The cast needs the dropdown row built from the constructor's resource to be a TextView.
        TextView tv = (TextView) v;
        if (position == 0) {
            tv.setTextColor(Color.GRAY);
        } else {
            //Other dropdown items' color
            tv.setTextColor(Color.BLACK);
        }
        return v;
    }

    private static class ViewHolder {
        TextView textView;
    }
}
