/*
 * Dialog listing two teams' ScoreSheetPlayer entries in two grids for picking one player; a pick
 * or the cancel button notifies OnPlayerListener and then dismisses. The setters may be called
 * before or after the view exists: they store the value and touch a view only once it has been
 * found, and onViewCreated reapplies the stored values. setCancelable(false) means the dialog
 * closes only through a pick or the cancel button.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.annotation.Nullable;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.PlayerGridAdapter;
import nbn23.scoresheetintg.customs.OnClickedListener;
import nbn23.scoresheetintg.customs.OnItemClickedListener;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;

public class TeamsFragment extends PopupFragment {

    private GridView gridViewA, gridViewB;
    private List<ScoreSheetPlayer> playersA, playersB;
    private String matchId;
    private Button buttonCancel;
    /**
     * A string resource id; 0 keeps the layout's own button text.
     */
    private int buttonCancelText;
    private OnPlayerListener onPlayerListener;

    public interface OnPlayerListener {
        void onSelectPlayer(ScoreSheetPlayer player);
        void onCancel();
    }

    public static TeamsFragment newInstance(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        TeamsFragment fragment = new TeamsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style and cancelability are set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);
        if (getArguments() != null) {
            matchId = getArguments().getString("matchId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_popup_teams, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getDialog().getWindow();
        // Places the dialog centred vertically against the start edge of the screen.
        if(window != null) window.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);

        gridViewA = view.findViewById(R.id.list);
        // Reapplies lists given before the view existed, now that the grids have been found.
        setPlayersA(playersA);

        gridViewB = view.findViewById(R.id.list2);
        setPlayersB(playersB);

        // Binds the stored listener to the grids, which did not exist when the setter was first
        // called.
        setOnPlayerListener(this.onPlayerListener);

        buttonCancel = view.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View v) {
                if(onPlayerListener != null) onPlayerListener.onCancel();
                dismiss();
            }
        });
        if(buttonCancelText != 0) buttonCancel.setText(buttonCancelText);
    }

    public TeamsFragment setPlayersA(List<ScoreSheetPlayer> players) {
        playersA = players;
        if(gridViewA != null) {
            // An adapter is only built once the grid exists, after onCreate, so matchId has
            // already been read from the arguments.
            gridViewA.setAdapter(new PlayerGridAdapter(getActivity(), matchId, players));
        }
        return this;
    }

    public TeamsFragment setPlayersB(List<ScoreSheetPlayer> players) {
        playersB = players;
        if(gridViewB != null) {
            gridViewB.setAdapter(new PlayerGridAdapter(getActivity(), matchId, players));
        }
        return this;
    }

    public int getButtonCancelText() {
        return buttonCancelText;
    }

    /**
     * Stores the id and applies it only if the button exists and the id is non-zero.
     */
    public TeamsFragment setButtonCancelText(int buttonCancelText) {
        this.buttonCancelText = buttonCancelText;
        if(buttonCancel != null && buttonCancelText != 0) {
            buttonCancel.setText(buttonCancelText);
        }
        return this;
    }

    public TeamsFragment setOnPlayerListener(final OnPlayerListener listener) {
        onPlayerListener = listener;
        if(gridViewA != null) {
            gridViewA.setOnItemClickListener(new OnItemClickedListener() {
                @Override
                public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                    // Reads playersA when clicked, so a list set later by setPlayersA is the one
                    // indexed; the dialog dismisses whether or not a listener is set.
                    if(listener != null) listener.onSelectPlayer(playersA.get(position));
                    dismiss();
                }
            });
        }
        if(gridViewB != null) {
            gridViewB.setOnItemClickListener(new OnItemClickedListener() {
                @Override
                public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                    if(listener != null) listener.onSelectPlayer(playersB.get(position));
                    dismiss();
                }
            });
        }
        return this;
    }
}
