/*
 * Dialog for entering or editing a scorekeeper email address, prefilled from the value given to
 * newInstance. Accept checks the address against Android's email pattern; a valid one goes to the
 * AddScorekeeperEmailCallback and closes the dialog, an invalid one shows a toast and leaves it
 * open. setCallback returns the fragment so it can be chained after newInstance and before show.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import nbn23.scoresheetintg.R;

public class AddScorekeeperEmailFragment extends DialogFragment {

    private EditText editTextEmail;
    private AddScorekeeperEmailCallback callback;

    /**
     * Instances are meant to come from newInstance; the system recreates them through this one.
     */
    public AddScorekeeperEmailFragment() {}

    /**
     * A null email leaves the arguments empty, so the field later starts with no text.
     */
    public static AddScorekeeperEmailFragment newInstance(String email) {
        Bundle args = new Bundle();
        if (email != null) {
            args.putString("email", email);
        }

        AddScorekeeperEmailFragment fragment = new AddScorekeeperEmailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        // Recreated by the system, it has no callback to take the address: it closes.
        if (callback == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_scorekeeper_email, container);
        editTextEmail = view.findViewById(R.id.edit_scorekeeper_email);

        if (getArguments() != null) {
            String email = getArguments().getString("email");
            editTextEmail.setText(email);
        }
        Button buttonAccept = view.findViewById(R.id.button_accept);
        Button buttonCancel = view.findViewById(R.id.button_cancel);

        buttonAccept.setOnClickListener(sender -> {
            String email = editTextEmail.getText().toString();
            if (isValidEmail(email)) {
                if (callback != null) {
                    callback.onAddEmail(email);
                }
                dismiss();
            } else {
                Toast.makeText(getActivity(), R.string.invalid_data, Toast.LENGTH_LONG).show();
            }
        });
        buttonCancel.setOnClickListener(sender -> dismiss());

        return view;
    }

    /**
     * Must be called before the fragment is created, or onCreate finds no callback and closes the
     * dialog.
     */
    public AddScorekeeperEmailFragment setCallback(AddScorekeeperEmailCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface AddScorekeeperEmailCallback {
        void onAddEmail(String email);
    }
}
