/*
 * Base for preferences that open a dialog when clicked, with the dialog body taken from a layout
 * id read from the dialogView XML attribute into resourceDialogView or supplied by subclasses
 * through getResourceDialogView. onClick creates and shows a DialogPreferenceFragment, which
 * places the body in a container with accept and cancel buttons and forwards view creation and
 * button taps to a DialogPreferenceListener. Subclasses call super.onClick() first and then attach
 * their listener through getDialogFragment().
 */
package com.dramevan.utils.preference.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dramevan.utils.R;
import com.dramevan.utils.preference.listeners.DialogPreferenceListener;

public abstract class DialogPreference extends Preference {
    /**
     * Holds the latest dialog fragment created by onClick; null until the first click.
     */
    private DialogPreferenceFragment dialogFragment;
    protected @LayoutRes
    int resourceDialogView;

    public DialogPreference(Context context) {
        super(context);
    }

    public DialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public DialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable
                    .DialogPreference, 0, 0);
            try {
                // Reads as 0 when the attribute is absent; the subclasses treat 0 as no layout and
                // throw.
                resourceDialogView = typedArray.getResourceId(R.styleable.DialogPreference_dialogView, 0);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading throws.
                typedArray.recycle();
            }
        }
    }

    /**
     * Layout id inflated as the dialog body on every click.
     */
    protected abstract @LayoutRes
    int getResourceDialogView();

    public DialogPreferenceFragment getDialogFragment() {
        return dialogFragment;
    }

    @Override
    protected void onClick() {
        super.onClick();
        // A new fragment is made on each click and replaces the previous reference, so
        // getDialogFragment always returns the latest one.
        dialogFragment = DialogPreferenceFragment.newInstance(getResourceDialogView());
        // getActivity must resolve to an AppCompatActivity for show to reach a fragment manager.
        dialogFragment.show(getActivity().getSupportFragmentManager(), "editTextFragment");
    }

    public static class DialogPreferenceFragment extends DialogFragment {
        /**
         * Set only after construction and not stored in the arguments, so a fragment recreated by
         * the system has no listener and its buttons forward nothing.
         */
        private DialogPreferenceListener listener;

        public static DialogPreferenceFragment newInstance(int resourceDialogView) {
            Bundle args = new Bundle();
            args.putInt("resourceDialogView", resourceDialogView);
            DialogPreferenceFragment fragment = new DialogPreferenceFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public void setListener(DialogPreferenceListener listener) {
            this.listener = listener;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
                Bundle savedInstanceState) {
            // The body is inflated without a parent and inserted at index 0, so it sits ahead of
            // the container's own children, such as the buttons.
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_container, container);
            View dialogView = inflater.inflate(getArguments().getInt("resourceDialogView"), null);
            view.addView(dialogView, 0);
            return view;
        }

        @Override
        public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (listener != null) {
                // Deferred with post, so onCreateDialog runs on a later main-thread pass, after
                // this method has returned.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCreateDialog(view);
                    }
                });
            }
            // The container layout must provide button_accept and button_cancel; these taps only
            // forward to the listener and never dismiss the dialog by themselves.
            view.findViewById(R.id.button_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAccept();
                }
            });
            view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCancel();
                }
            });
        }
    }
}
