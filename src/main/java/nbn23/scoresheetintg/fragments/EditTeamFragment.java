/*
 * Shows a dialog listing players through PlayerPopUpDetailsAdapter. Accept notifies the callback
 * and cancel only closes. The player list can be supplied before or after the view exists:
 * setEnabledPlayers stores it and binds it only if the list view is already inflated, and
 * onCreateView replays the stored list. The callback carries no data, so callers can read the list
 * back through getEnabledPlayers.
 */
package nbn23.scoresheetintg.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.PlayerPopUpDetailsAdapter;
import nbn23.scoresheetintg.models.Player;

public class EditTeamFragment extends PopupFragment {

    public interface EditTeamCallback {
        void onEditTeam();
    }

    private List<Player> enabledPlayers;
    private EditTeamCallback callback;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Let the dialog take focus and show the soft keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layou_popup_team_details, container);
        listView = view.findViewById(R.id.team_details_team_list);
        // Binds the list stored by an earlier setEnabledPlayers call, now that listView exists.
        setEnabledPlayers(enabledPlayers);

        Button acceptButton = view.findViewById(R.id.button_accept);
        Button cancelButton = view.findViewById(R.id.button_cancel);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onEditTeam();
                }
                // The callback runs before the dialog closes.
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without calling the callback.
                dismiss();
            }
        });
        return view;
    }

    public EditTeamFragment setCallback(EditTeamCallback callback) {
        this.callback = callback;
        return this;
    }

    public List<Player> getEnabledPlayers() {
        return enabledPlayers;
    }

    /**
     * Stores the list and, once the view exists, replaces the adapter with a new one over this
     * list. Before the view exists, the list is only stored.
     */
    public EditTeamFragment setEnabledPlayers(List<Player> enabledPlayers) {
        this.enabledPlayers = enabledPlayers;
        if (listView != null) {
            PlayerPopUpDetailsAdapter adapter = new PlayerPopUpDetailsAdapter(
                    getActivity(),
                    R.layout.layout_popup_player_details_list_item,
                    enabledPlayers
            );
            listView.setAdapter(adapter);
        }
        return this;
    }
}
