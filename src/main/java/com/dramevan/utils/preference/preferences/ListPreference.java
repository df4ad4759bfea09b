/*
 * Preference that shows its entries as a single-choice list in a dialog and reports the tapped
 * position. init reads the entries, values, default index and optional custom dialog and row
 * layouts from XML attributes. On click the listener may claim the tap; otherwise
 * showDialogFragment creates a ListPreferenceFragment, and once that fragment's view exists the
 * preference builds a ListPreferenceAdapter preselected at defaultValue, wires the title, list and
 * cancel button, and on a row tap closes the dialog and calls onSelectItem. The fragment and
 * adapter are kept in fields so setDefaultValue can update a list that is already open.
 */
package com.dramevan.utils.preference.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramevan.utils.R;
import com.dramevan.utils.adapters.RecyclerAdapter;
import com.dramevan.utils.preference.adapters.ListPreferenceAdapter;
import com.dramevan.utils.preference.listeners.ListPreferenceListener;
import com.dramevan.utils.preference.listeners.PreferenceListener;

public class ListPreference extends Preference {
    private @LayoutRes
    int resourceDialogLayout;
    private @LayoutRes
    int resourceItemLayout;
    /**
     * Index into entries of the row preselected when the dialog opens, not a value string.
     */
    private int defaultValue;
    private String[] entries;
    /**
     * Read from entryValues but only carried into the fragment arguments; a selection is reported
     * by position.
     */
    private String[] values;
    /**
     * Latest dialog fragment and its adapter; the fragment is set when a dialog is shown and the
     * adapter when its view is created.
     */
    private ListPreferenceFragment listPreferenceFragment;
    private ListPreferenceAdapter listPreferenceAdapter;

    public ListPreference(Context context) {
        super(context);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ListPreference,
                    0, 0);
            Resources resources = getContext().getResources();
            try {
                // Read as an int index, e.g. 2 selects entries[2]. android:defaultValue is one of
                // the Preference attributes, not of this ListPreference array.
                TypedArray preference = getContext().getTheme().obtainStyledAttributes(attrs, androidx.preference.R.styleable.Preference, 0, 0);
                defaultValue = preference.getInt(androidx.preference.R.styleable.Preference_android_defaultValue, 0);
                preference.recycle();
                // Both arrays are required: with a missing attribute getResourceId returns 0, and
                // getStringArray(0) throws Resources.NotFoundException.
                entries = resources.getStringArray(typedArray.getResourceId(androidx.preference.R.styleable
                        .ListPreference_android_entries, 0));
                values = resources.getStringArray(typedArray.getResourceId(androidx.preference.R.styleable
                        .ListPreference_android_entryValues, 0));
                resourceItemLayout = typedArray.getResourceId(R.styleable.ListPreference_itemView, 0);
                // typedArray is recycled here and then reassigned, so the finally block recycles
                // the DialogPreference array; if an earlier read throws, finally recycles the
                // first array instead.
                typedArray.recycle();
                typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DialogPreference, 0, 0);
                // The dialogView attribute is shared with DialogPreference; 0 falls back to the
                // default list dialog layout.
                resourceDialogLayout = typedArray.getResourceId(R.styleable.DialogPreference_dialogView, 0);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int value) {
        this.defaultValue = value;
        // Once a dialog has been shown, its list moves the selection to the new index; clearing
        // first leaves a single row selected.
        if (listPreferenceFragment != null) {
            listPreferenceAdapter.clearSelections();
            listPreferenceAdapter.toggleSelection(value);
        }
    }

    public String[] getEntries() {
        return entries;
    }

    public String[] getValues() {
        return values;
    }

    /**
     * Opens the dialog on a later main-thread pass, so it can be called from another thread, and
     * it skips the listener's onClick.
     */
    public void handleClick() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showDialogFragment();
            }
        });
    }

    @Override
    protected void onClick() {
        // A listener that returns true from onClick has handled the tap, and no dialog opens.
        if (listener == null || !listener.onClick(this)) {
            showDialogFragment();
        }
    }

    private void showDialogFragment() {
        // A fresh fragment is made on every show; the arrays and layout ids go into its arguments,
        // while the listener below is set only on this instance.
        listPreferenceFragment = ListPreferenceFragment.newInstance(entries, values, resourceDialogLayout,
                resourceItemLayout);
        listPreferenceFragment.setListener(new PreferenceListener() {
            @Override
            public void onCreateDialog(View dialogView) {
                // The adapter is rebuilt each time a dialog view is created and starts with only
                // defaultValue selected.
                listPreferenceAdapter = new ListPreferenceAdapter(entries, resourceItemLayout);
                listPreferenceAdapter.clearSelections();
                listPreferenceAdapter.toggleSelection(defaultValue);
                listPreferenceAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Short delay so the selection is visible before the dialog closes
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listPreferenceFragment.dismiss();
                                // position is the adapter index, so with entries {"A","B","C"} a
                                // tap on B reports 1; defaultValue is not changed here, and the
                                // listener must be a ListPreferenceListener for the cast to
                                // succeed.
                                if (listener != null)
                                    ((ListPreferenceListener) listener).onSelectItem(position);
                            }
                        }, 100);
                    }
                });
                // The dialog layout, default or custom, must provide text_view_title, recyclerView
                // and button_cancel views.
                TextView textViewTitle = dialogView.findViewById(R.id.text_view_title);
                textViewTitle.setText(getTitle());
                RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(listPreferenceAdapter);
                // The outer listener runs after the list is attached, so it receives a view that
                // is already populated.
                if (listener != null)
                    listener.onCreateDialog(dialogView);
                dialogView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListPreference.this.listPreferenceFragment.dismiss();
                        if (listener != null)
                            ((ListPreferenceListener) listener).onCancel();
                    }
                });
            }
        });
        listPreferenceFragment.show(getActivity().getSupportFragmentManager(), "listPreferenceFragment");
    }

    /**
     * Dialog that only inflates its layout and hands the view to its listener; all list wiring
     * lives in the listener supplied by ListPreference.
     */
    public static class ListPreferenceFragment extends DialogFragment {
        private @LayoutRes
        int resourceDialogLayout;
        private @LayoutRes
        int resourceItemLayout;
        private String[] entries;
        private String[] values;
        private PreferenceListener listener;

        public static ListPreferenceFragment newInstance(String[] entries, String[] values,
                                                         @LayoutRes int resourceDialogLayout,
                                                         @LayoutRes int resourceItemLayout) {
            Bundle args = new Bundle();
            args.putStringArray("entries", entries);
            args.putStringArray("values", values);
            args.putInt("resourceDialogLayout", resourceDialogLayout);
            args.putInt("resourceItemLayout", resourceItemLayout);
            ListPreferenceFragment fragment = new ListPreferenceFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public void setListener(PreferenceListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                entries = getArguments().getStringArray("entries");
                values = getArguments().getStringArray("values");
                resourceDialogLayout = getArguments().getInt("resourceDialogLayout");
                resourceItemLayout = getArguments().getInt("resourceItemLayout");
            }
            // Recreated by the system, it has no listener to bind it: it closes, and the
            // preference opens a bound one on the next tap.
            if (listener == null) dismiss();
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
                Bundle savedInstanceState) {
            // A custom dialog layout id of 0 means none was given, so the library's default list
            // dialog is inflated.
            if (resourceDialogLayout != 0)
                return inflater.inflate(resourceDialogLayout, container);
            else
                return inflater.inflate(R.layout.dialog_list_preference, container);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The listener is a plain field, not an argument; a fragment recreated by the system
            // has none and closed in onCreate.
            if (listener != null)
                listener.onCreateDialog(view);
        }
    }
}
