/*
 * Message dialog with an optional title, an optional cancel button and custom button labels, which
 * reports button presses to an InfoCallback. Each setter stores its value and, if the view exists,
 * applies it at once. onViewCreated reads every stored field to build the view, so the setter
 * chain works before or after the dialog is shown. Resource ids take priority over plain strings,
 * and both buttons run the callback and then close the dialog.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.OnClickedListener;

public class InfoFragment extends DialogFragment {

    /**
     * Cancel is hidden unless setShowCancel(true) is called.
     */
    private boolean showCancel = false;

    /**
     * String resource ids; 0 means unset, so the string fields or the layout's defaults are used
     * instead.
     */
    private int rTitle;
    private int rMessage;
    private int rTextButtonAccept;
    private int rTextButtonCancel;

    private String message;
    private String title;

    private Button buttonCancel;
    private Button buttonAccept;
    private InfoCallback callback;
    private TextView textViewTitle;
    private TextView textViewMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_dialog, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textViewTitle = view.findViewById(R.id.info_dialog_title);
        textViewMessage = view.findViewById(R.id.info_dialog_message);

        // The title becomes visible only if one was set; a nonzero rTitle wins over title when
        // both are stored.
        if (rTitle != 0) {
            textViewTitle.setText(rTitle);
            textViewTitle.setVisibility(View.VISIBLE);
        } else if (title != null) {
            textViewTitle.setText(title);
            textViewTitle.setVisibility(View.VISIBLE);
        }

        if (rMessage != 0) {
            textViewMessage.setText(rMessage);
        } else if (message != null) {
            textViewMessage.setText(message);
        }

        buttonCancel = view.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View view) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });

        // Must run after buttonCancel is looked up, because setShowCancel changes visibility only
        // when the button exists.
        setShowCancel(showCancel);

        if (rTextButtonCancel != 0) {
            setTextButtonCancel(rTextButtonCancel);
        }

        buttonAccept = view.findViewById(R.id.button_accept);
        buttonAccept.setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View view) {
                if (callback != null) {
                    callback.onAccept();
                }
                dismiss();
            }
        });

        if (rTextButtonAccept != 0) {
            setTextButtonAccept(rTextButtonAccept);
        }
    }

    public InfoFragment setCallback(InfoCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * getView() being non-null means the text views are already bound. A string set while the
     * dialog is showing replaces the displayed text, but if the view is rebuilt, a nonzero rTitle
     * takes priority again.
     */
    public InfoFragment setTitle(String title) {
        this.title = title;
        if (getView() != null) {
            textViewTitle.setText(title);
            textViewTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public InfoFragment setTitle(int title) {
        rTitle = title;
        if (getView() != null) {
            textViewTitle.setText(rTitle);
            textViewTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public InfoFragment setMessage(String message) {
        this.message = message;
        if (getView() != null) {
            textViewMessage.setText(message);
        }
        return this;
    }

    public InfoFragment setMessage(int message) {
        rMessage = message;
        if (getView() != null) {
            textViewMessage.setText(rMessage);
        }
        return this;
    }

    public int getTextButtonAccept() {
        return rTextButtonAccept;
    }

    public InfoFragment setTextButtonAccept(int textButtonAccept) {
        rTextButtonAccept = textButtonAccept;
        if (buttonAccept != null) {
            buttonAccept.setText(textButtonAccept);
        }
        return this;
    }

    public int getTextButtonCancel() {
        return rTextButtonCancel;
    }

    public InfoFragment setTextButtonCancel(int textButtonCancel) {
        rTextButtonCancel = textButtonCancel;
        if (buttonCancel != null) {
            buttonCancel.setText(textButtonCancel);
        }
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes up no space in the layout.
     */
    public InfoFragment setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        if (buttonCancel != null) {
            buttonCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Uses the current time in milliseconds as the fragment tag, so each show gets its own tag
     * instead of a fixed one.
     */
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, "" + System.currentTimeMillis());
    }
}
