/*
 * Full-width, non-cancelable dialog that lists players and returns the ones marked enabled.
 * Callers chain setAllowedPlayers and setAllowedPlayersListener before showing it. Each setter
 * stores its value and, once the view exists, binds it; onViewCreated calls both again to bind
 * values set earlier. A search field filters the list through the adapter's Filter, and an info
 * icon opens a health check info dialog. Accept gathers enabled players from the stored list and
 * passes them to the listener, or shows a toast if there are none.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.AllowedPlayersAdapter;
import nbn23.scoresheetintg.models.Player;

public class AllowedPlayersFragment extends DialogFragment {

    private ListView listView;
    private Button buttonAccept;
    private List<Player> allowedPlayers;
    private AllowedPlayersListener allowedPlayersListener;

    private AllowedPlayersAdapter allowedPlayersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);
        // Recreated by the system, it has neither its players nor its listener: it closes.
        if (allowedPlayers == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allowed_players, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonAccept = view.findViewById(R.id.button_accept);
        listView = view.findViewById(R.id.listView);

        view.findViewById(R.id.button_cancel).setOnClickListener(view1 -> {
            if (allowedPlayersListener != null) {
                allowedPlayersListener.onCancel();
            }

            dismiss();
        });

        // Binds the adapter and the accept button for values that were set before the view
        // existed.
        setAllowedPlayers(allowedPlayers);
        setAllowedPlayersListener(allowedPlayersListener);

        ((EditText)view.findViewById(R.id.edit_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // The adapter exists only once players and an activity were present when the view
                // was bound, so typing before that filters nothing.
                if (allowedPlayersAdapter != null) {
                    allowedPlayersAdapter.getFilter().filter(text);
                }
            }
        });

        // Shown through the child fragment manager, so the info dialog is owned by this dialog.
        view.findViewById(R.id.image_view_health_check_info).setOnClickListener(
                view12 -> HealthCheckInfoFragment.newInstance().show(getChildFragmentManager(), "AlertHealthCheckInfoTag"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resizes in onStart, when the dialog window has been created, so the width set here takes
        // effect.
        resizeDialog();
    }

    public AllowedPlayersFragment setAllowedPlayers(List<Player> players) {
        this.allowedPlayers = players;
        // Before the view exists only the list is stored; the adapter is built from it later, in
        // onViewCreated.
        if (listView != null && getActivity() != null && players != null) {
            // The adapter gets the same list object, so enabled flags changed through the list's
            // rows are read by accept from allowedPlayers.
            allowedPlayersAdapter = new AllowedPlayersAdapter(getActivity(), players, null);
            listView.setAdapter(allowedPlayersAdapter);
        }

        return this;
    }

    public AllowedPlayersFragment setAllowedPlayersListener(AllowedPlayersListener listener) {
        this.allowedPlayersListener = listener;
        if (buttonAccept != null) {
            buttonAccept.setOnClickListener(view -> {
                List<Player> selectedPlayers = new ArrayList<>();
                // Walks the stored list, not the adapter's filtered view, checking each player's
                // isEnabled.
                for (Player player : allowedPlayers) {
                    if (player.isEnabled()) { selectedPlayers.add(player); }
                }

                // An empty selection keeps the dialog open and shows a toast instead of calling
                // the listener.
                if (selectedPlayers.size() > 0) {
                    if (listener != null) { listener.onSelectPlayers(selectedPlayers); }
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), R.string.no_players, Toast.LENGTH_LONG).show();
                }
            });
        }

        return this;
    }

    private void resizeDialog() {
        float percentWidth = 1.0f;
        // With percentWidth 1.0 the dialog takes the full screen width: on a 1080-pixel-wide
        // display it becomes 1080 pixels wide while its height wraps the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * percentWidth);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface AllowedPlayersListener {
        void onSelectPlayers(List<Player> players);
        void onCancel();
    }
}
