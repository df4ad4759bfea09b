/*
 * Dialog that collects a new player's license, number, first name and last name and hands them to
 * the AddPlayerCallback given through setCallback. An input filter keeps the number field to at
 * most two characters. Accept requires only the name and last name to be non-empty; it then passes
 * all four strings as typed, with license and number possibly empty, and closes. Otherwise it
 * shows a toast and stays open. Cancel closes without calling back.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import nbn23.scoresheetintg.R;

public class AddPlayerFragment extends DialogFragment {

    private EditText editTextLicense;
    private EditText editTextNumber;
    private EditText editTextName;
    private EditText editTextLastName;
    private AddPlayerCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_player, container);
        if (getDialog() != null) {
            getDialog().setTitle(R.string.add_player);
        }

        TextView textViewName = view.findViewById(R.id.text_view_name);
        TextView textViewLastName = view.findViewById(R.id.text_view_last_name);
        // Appends an asterisk to the two labels whose fields accept insists on, so the label text
        // shown becomes, for example, "Name *".
        textViewName.setText(String.format("%s *", textViewName.getText()));
        textViewLastName.setText(String.format("%s *", textViewLastName.getText()));

        editTextLicense = view.findViewById(R.id.edit_player_license);
        editTextNumber = view.findViewById(R.id.edit_player_number);
        editTextName = view.findViewById(R.id.edit_player_name);
        editTextLastName = view.findViewById(R.id.edit_player_last_name);
        // Returning "" drops the typed text and returning null keeps it as entered.
        editTextNumber.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // The count uses the whole current contents plus the new text: with "12" already
                // in the field, typing "3" gives 3 and is dropped.
                if(source.length() + dest.length() > 2)
                {
                    return "";
                }
                if(source.length() + dest.length() == 2)
                {
                    // With "0" in the field, typing "5" is dropped, while typing "0" is kept and
                    // gives "00".
                    if(dest.toString().equals("0") && !source.toString().equals("0"))
                    {
                        return "";
                    }
                }

                return null;
            }
        }});
        Button buttonAccept = view.findViewById(R.id.button_accept);
        Button buttonCancel = view.findViewById(R.id.button_cancel);

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String license = editTextLicense.getText().toString();
                String number = editTextNumber.getText().toString();
                String name = editTextName.getText().toString();
                String lastName = editTextLastName.getText().toString();

                // Only name and last name are checked; whitespace-only text counts as filled.
                if (name.length() > 0 && lastName.length() > 0) {
                    if (callback != null) {
                        callback.onPlayerAdded(license, number, name, lastName);
                    }
                    // Closes even when no callback is set, so the entered values are then
                    // discarded.
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), R.string.empty_fields, Toast.LENGTH_LONG).show();
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    public void setCallback(AddPlayerCallback callback) {
        this.callback = callback;
    }

    public interface AddPlayerCallback {
        void onPlayerAdded(String license, String number, String name, String lastName);
    }
}
