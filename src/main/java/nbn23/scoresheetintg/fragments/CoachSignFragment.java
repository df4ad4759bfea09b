/*
 * Non-cancelable dialog that asks a coach for a username and password and confirms that this user
 * is the first technical of the given team in the given match. The listener can be set before the
 * view exists: setCoachSignListener stores it and wires the accept button once that button is
 * found, and onViewCreated calls it again to cover that case. On success the listener's
 * onCoachSigned runs and the dialog closes. Cancel calls onCancel and then closes.
 */
package nbn23.scoresheetintg.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.User;

public class CoachSignFragment extends DialogFragment {
    private DatabaseHelper db;
    private EditText editTextUser;
    private EditText editTextPassword;
    private Button buttonAccept;
    private String matchId;
    private String teamId;
    private CoachSignListener coachSignListener;

    public CoachSignFragment() {
        db = DatabaseHelper.sharedHelper();
    }

    public static CoachSignFragment newInstance(String matchId, String teamId) {
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        // The team id uses the "team_id" key, unlike "matchId", and onCreate reads both back under
        // these same keys.
        args.putString("team_id", teamId);
        CoachSignFragment fragment = new CoachSignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);
        if (getArguments() != null) {
            // Both ids stay null when no arguments were set.
            matchId = getArguments().getString("matchId", null);
            teamId = getArguments().getString("team_id", null);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Allow the dialog to take focus so the soft keyboard can be shown
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_coach, container);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editTextUser = view.findViewById(R.id.edit_text_user);
        editTextPassword = view.findViewById(R.id.edit_text_password);
        buttonAccept = view.findViewById(R.id.button_accept);

        // Re-applies a listener that was set before the view existed, so the accept button gets
        // its handler.
        if (coachSignListener != null) {
            setCoachSignListener(coachSignListener);
        }

        view.findViewById(R.id.button_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (coachSignListener != null) {
                            coachSignListener.onCancel();
                        }
                        dismiss();
                    }
                });
    }

    /**
     * Stores the listener and, once the view exists, binds accept to validate the input. Returns
     * this for chaining.
     */
    public CoachSignFragment setCoachSignListener(final CoachSignListener listener) {
        coachSignListener = listener;
        if (buttonAccept != null) {
            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields are trimmed, so input made only of spaces counts as empty and
                    // shows the empty-fields message.
                    String user = editTextUser.getText().toString().trim();
                    String pass = editTextPassword.getText().toString().trim();
                    if (user.length() > 0 && pass.length() > 0) {
                        checkCoachSign(user, pass);
                    } else {
                        Toast.makeText(getActivity(), R.string.empty_fields, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        return this;
    }

    /**
     * An unknown user and a wrong password are handled the same way with the same message, and the
     * dialog stays open on any failure.
     */
    private void checkCoachSign(String username, String password) {
        User user = db.getUser(username);
        // The password is compared as exact text against the stored value.
        if (user == null || !password.equals(user.getPassword())) {
            Toast.makeText(getActivity(), R.string.wrong_fields, Toast.LENGTH_LONG).show();
            return;
        }
        // Valid credentials alone are not enough: the user must also be the first technical for
        // this match and team.
        boolean isFirstTechnical = db.checkFirstTechnical(matchId, teamId, user.getId());
        if (!isFirstTechnical) {
            Toast.makeText(getActivity(), R.string.wrong_fields, Toast.LENGTH_LONG).show();
            return;
        }
        if (coachSignListener != null) {
            coachSignListener.onCoachSigned();
        }
        // The dialog is dismissed only after the listener has been told of the success.
        dismiss();
    }

    public interface CoachSignListener {
        void onCoachSigned();
        void onCancel();
    }
}
