/*
 * Dialog menu built from entries registered through addButton before it is shown. Titles, optional
 * icons and click callbacks are kept in three parallel lists of equal length. onViewCreated
 * inflates one row per entry in order, then a Cancel row at the end, and a click on any row runs
 * its action and dismisses the dialog.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;

public class MenuFragment extends DialogFragment {

    public interface MenuListener {
        void onCancel();
    }

    /**
     * Parallel lists indexed by entry; images holds null for entries added without an icon.
     */
    private List<Integer> titles;
    private List<Integer> images;
    private List<View.OnClickListener> callbacks;

    private MenuListener menuListener;

    public MenuFragment() {
        titles = new ArrayList<>();
        images = new ArrayList<>();
        callbacks = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout layoutRoot = view.findViewById(R.id.layout_root);
        for (int i = 0; i < titles.size(); i++) {
            final View.OnClickListener callback = callbacks.get(i);

            ViewGroup viewMenuItem = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_item, layoutRoot, false);
            // Only entries with an icon show the image view; text-only rows keep the visibility
            // set in the layout.
            if (images.get(i) != null) {
                ImageView imageView = viewMenuItem.findViewById(R.id.image_view_icon);
                imageView.setImageResource(images.get(i));
                imageView.setVisibility(View.VISIBLE);
            }

            ((TextView)viewMenuItem.findViewById(R.id.text_view_title)).setText(titles.get(i));
            // The tag carries the entry's index.
            viewMenuItem.setTag(i);
            // A null callback still gives a row that only dismisses.
            viewMenuItem.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClick(v);
                }
                dismiss();
            });

            // Inserted at index i, so entries keep the order they were added in and come ahead of
            // any views the layout already holds.
            layoutRoot.addView(viewMenuItem, i);
        }

        // The Cancel row goes last with its own background, calls MenuListener.onCancel when one
        // is set, then dismisses.
        ViewGroup viewMenuItem = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_item, layoutRoot, false);
        ((TextView)viewMenuItem.findViewById(R.id.text_view_title)).setText(R.string.cancel);
        viewMenuItem.setBackgroundResource(R.drawable.selector_simple_button2);
        viewMenuItem.setOnClickListener(v -> {
            if (menuListener != null) {
                menuListener.onCancel();
            }
            dismiss();
        });
        layoutRoot.addView(viewMenuItem);


        if (menuListener != null) {
            setMenuListener(menuListener);
        }
    }

    public MenuFragment setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;

        return this;
    }

    /**
     * A null image keeps the three lists aligned for a text-only entry.
     */
    public MenuFragment addButton(int textId, View.OnClickListener callback) {
        titles.add(textId);
        images.add(null);
        callbacks.add(callback);
        return this;
    }

    public MenuFragment addButton(int textId, int imageId, View.OnClickListener callback) {
        titles.add(textId);
        images.add(imageId);
        callbacks.add(callback);
        return this;
    }
}
