/*
 * Feeds a RecyclerView with one row per string in items, each row showing the text beside a radio
 * button that mirrors the selection state held by the inherited RecyclerAdapter. A tap on a row
 * clears that selection, toggles the tapped position and then calls onItemClickListener if one is
 * set. Rows use the caller's layout when one is given, else the library's item_list_preference
 * layout.
 */
package com.dramevan.utils.preference.adapters;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dramevan.utils.R;
import com.dramevan.utils.adapters.RecyclerAdapter;

public class ListPreferenceAdapter extends RecyclerAdapter<ListPreferenceAdapter.ViewHolder> {
    private String[] items;
    private int itemView;

    public ListPreferenceAdapter(String[] items, @LayoutRes int itemView) {
        this.items = items;
        this.itemView = itemView;
        // Sized to the number of entries; items must not be null, since reading its length would
        // throw a NullPointerException.
        this.selectedItems = new SparseBooleanArray(items.length);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // A layout id of 0 means none was supplied, so the default row layout is used; whichever
        // layout is used must contain views with ids radioButton and textView, because ViewHolder
        // looks both up.
        if (itemView != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemView, parent, false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_preference, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.textView.setText(items[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelections();
                // The position is read from the holder when the tap happens, not captured at bind
                // time.
                toggleSelection(holder.getLayoutPosition());
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            }
        });
        // The row's selected state and the radio button are both set on every bind, because a
        // recycled holder still shows the state of the row it held before.
        holder.itemView.setSelected(isItemSelected(holder.getLayoutPosition()));
        holder.radioButton.setChecked(isItemSelected(holder.getLayoutPosition()));
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private TextView textView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
            // The radio button is made non-clickable so taps reach the row's click listener, which
            // owns the selection change.
            radioButton.setClickable(false);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
