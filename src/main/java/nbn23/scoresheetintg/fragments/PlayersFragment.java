/*
 * Lets the user pick one player of a match from a grid, in a non-cancelable dialog pinned to the
 * left edge. The fluent setters store the title, cancel text, players and listener in fields, and
 * also push them into the views when those already exist. onCreateView then applies the stored
 * values, so callers can configure the fragment before or after it is shown. A tap on a player
 * reports it through OnPlayerListener and dismisses; the cancel button calls onCancel and
 * dismisses.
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
import android.widget.TextView;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.PlayerGridAdapter;
import nbn23.scoresheetintg.customs.OnClickedListener;
import nbn23.scoresheetintg.customs.OnItemClickedListener;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;

public class PlayersFragment extends PopupFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);

        // The match id is only read when arguments exist. newInstance always sets them, while the
        // bare constructor leaves matchId null.
        if (getArguments() != null)
            matchId = getArguments().getString("matchId");
    }

    public interface OnPlayerListener {
        void onSelectPlayer(ScoreSheetPlayer player);
        void onCancel();
    }

    /**
     * title and buttonCancelText hold string resource ids. A value of 0 means none was set, so the
     * layout's own text stays.
     */
    private int               title;
    private int               buttonCancelText;
    private String            matchId;
    private List<ScoreSheetPlayer> players;
    private TextView          textView;
    private GridView          gridView;
    private Button            buttonCancel;
    private OnPlayerListener onPlayerListener;

    public static PlayersFragment newInstance(String matchId) {
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        PlayersFragment fragment = new PlayersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PlayersFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null)
            window.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        View v = inflater.inflate(R.layout.layout_popup_header, container);
        textView = v.findViewById(R.id.header);
        setTitle(title);

        gridView = v.findViewById(R.id.gridView);
        gridView.setAdapter(new PlayerGridAdapter(getActivity(), matchId, players));

        // Re-applies the stored listener now that gridView exists; before this point the setter
        // could only keep it in the field.
        setOnPlayerListener(onPlayerListener);

        buttonCancel = v.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View v) {
                // Called without a null check, so a listener must be set before the cancel button
                // is used.
                onPlayerListener.onCancel();
                PlayersFragment.this.dismiss();
            }
        });
        if (buttonCancelText != 0) buttonCancel.setText(buttonCancelText);

        return v;
    }

    public PlayersFragment setTitle(int title) {
        this.title = title;
        if (textView != null && title != 0)
            textView.setText(title);
        return this;
    }

    public PlayersFragment setButtonCancelText(int buttonCancelText) {
        this.buttonCancelText = buttonCancelText;
        if (buttonCancel != null && buttonCancelText != 0)
            buttonCancel.setText(buttonCancelText);
        return this;
    }

    /**
     * Each call builds a fresh adapter when the grid exists, so the grid shows the list given
     * last.
     */
    public PlayersFragment setPlayers(List<ScoreSheetPlayer> players) {
        this.players = players;
        if (gridView != null) {
            gridView.setAdapter(new PlayerGridAdapter(getActivity(), matchId, players));
        }
        return this;
    }

    public PlayersFragment setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.onPlayerListener = onPlayerListener;
        if (gridView != null) {
            gridView.setOnItemClickListener(new OnItemClickedListener() {
                @Override
                public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the players list the adapter was built from. The dialog
                    // closes even when no listener is set.
                    if (PlayersFragment.this.onPlayerListener != null)
                        PlayersFragment.this.onPlayerListener.onSelectPlayer(players.get(position));
                    PlayersFragment.this.dismiss();
                }
            });
        }
        return this;
    }
}
