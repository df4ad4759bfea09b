/*
 * Shows and edits one team's roster for a match. onCreate loads the match, the team's match
 * players and its score-sheet entries from the shared DatabaseHelper, merges them in updatePlayers
 * and picks the local or visitor colours. onViewCreated binds the list, the signed-up counter, the
 * colour swatch and buttons that open player-profile, allowed-player, staff and health-check
 * dialogs. The players list is the shared state: the adapter, countSignedUp, getAddedPlayers and
 * the allowed-players callback all read or change it, and the counter text is recomputed from it
 * after each change. Colour changes are saved and posted over EventBus, which this fragment
 * receives only between onStart and onStop.
 */
package nbn23.scoresheetintg.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.InfoPlayerAdapter;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Event;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfoTeamDataFragment extends Fragment {

    /**
     * Obtained once per instance from the shared helper; every load and save in this fragment goes
     * through it.
     */
    private DatabaseHelper db = DatabaseHelper.sharedHelper();

    private Match match;
    private List<Player> players;
    private List<ScoreSheetPlayer> scoreSheetPlayers;
    private InfoPlayerAdapter infoPlayerAdapter;
    /**
     * Roster limit read from the arguments; it caps sign-ups, sets the enabled flag in
     * updatePlayers and is the denominator of the "signed/max" counter.
     */
    private int maxPlayers;

    private View viewTeamColor;
    /**
     * Background and text colours copied from the local or visitor fields of match, depending on
     * isLocal, and replaced by the colour picker.
     */
    private int teamColor;
    private int teamTextColor;
    private boolean isLocal;

    private String matchId;
    private String teamId;

    /**
     * Holds the "signed/max" label; assigned in onViewCreated.
     */
    private TextView textViewSigned;

    public InfoTeamDataFragment() {}

    /**
     * Packs the ids and limits into the argument bundle under the same keys onCreate reads back.
     */
    public static InfoTeamDataFragment newInstance(String matchId, String teamId, int minPlayers, int maxPlayers) {
        InfoTeamDataFragment infoDataFragment = new InfoTeamDataFragment();

        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("team_id", teamId);
        bundle.putInt("min_players", minPlayers);
        bundle.putInt("max_players", maxPlayers);
        infoDataFragment.setArguments(bundle);

        return infoDataFragment;
    }

    /**
     * Returns the field itself, not a copy, so callers see and can change the roster this fragment
     * shows.
     */
    public List<Player> getPlayers() {
        return players;
    }

    /**
     * Keeps players that are both enabled and signed up; score-sheet entries are disabled by
     * updatePlayers, so they are left out even though signed up. E.g. A (enabled, signed), B
     * (disabled, signed) and C (enabled, not signed) yield only A.
     */
    public List<Player> getAddedPlayers() {
        List<Player> addedPlayers = new ArrayList<>();
        for (Player player : players) {
            if (player.isEnabled() && player.isSignedUp()) {
                addedPlayers.add(player);
            }
        }
        return addedPlayers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All state is loaded only when arguments exist; without them the fields stay unset.
        if (getArguments() != null) {
            matchId = getArguments().getString("matchId");
            teamId = getArguments().getString("team_id");
            maxPlayers = getArguments().getInt("max_players");
            match = db.getMatchData(matchId);
            players = db.getMatchPlayersFromTeam(teamId, matchId);
            scoreSheetPlayers = db.getScoreSheetPlayersFromTeam(matchId, teamId);

            // Must run after both lists are loaded, since it merges scoreSheetPlayers into
            // players.
            updatePlayers();

            // The team is local when its id equals the match's local team id; this picks which
            // pair of match colours is read here and later written by onSelectColor.
            isLocal = db.getLocalTeamFromMatch(matchId).equals(teamId);
            if (isLocal) {
                teamColor = match.getLocalColor();
                teamTextColor = match.getLocalColor2();
            } else {
                teamColor = match.getVisitorColor();
                teamTextColor = match.getVisitorColor2();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_team_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listViewTeam = view.findViewById(R.id.team_details_team_list);
        listViewTeam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A click can arrive while the fragment has no activity, and then there is no
                // fragment manager to show the profile dialog.
                if (getActivity() == null) {
                    return;
                }

                // The row position is used directly as an index into players, so rows and players
                // must stay in the same order.
                Player player = players.get(i);
                PlayerProfileFragment.newInstance(db.getMatchPlayer(player.getPlayerId())).show(getActivity().getSupportFragmentManager(), "playerProfileFragment");
            }
        });
        infoPlayerAdapter = new InfoPlayerAdapter((AppCompatActivity)getActivity(), players, maxPlayers, new InfoPlayerAdapter.InfoPlayerAdapterListener() {
            @Override
            public void onCheckSignedUp(Player player, boolean isSignedUp) {
                // Only the in-memory flag changes here; the counter is then recomputed by counting
                // every signed-up player.
                player.setSignedUp(isSignedUp);
                textViewSigned.setText(String.format(Locale.getDefault(), "%d/%d", countSignedUp(), maxPlayers));
            }

            @Override
            public void onEditDorsal(Player player, String dorsal) {
                // Saves the new number, re-sorts rows by dorsal and posts PLAYER_DORSAL with the
                // player's id so other subscribers can refresh.
                db.updateScoreSheetPlayerDorsal(player.getPlayerId(), dorsal);
                infoPlayerAdapter.sort(new DorsalComparator());
                EventBus.getDefault().post(new Event(Event.Type.PLAYER_DORSAL, new String[] {player.getPlayerId()}));
            }
        });
        listViewTeam.setAdapter(infoPlayerAdapter);
        view.findViewById(R.id.button_allowed_players).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAllowedPlayers();
            }
        });

        TextView textViewTeamName = view.findViewById(R.id.teamName);
        textViewTeamName.setText(db.getTeamName(teamId));

        textViewSigned = view.findViewById(R.id.numplayerssigned);
        // Initial counter, e.g. "7/12" with seven players signed up and maxPlayers 12.
        textViewSigned.setText(String.format(Locale.getDefault(), "%d/%d", countSignedUp(), maxPlayers));

        viewTeamColor = view.findViewById(R.id.viewColor);
        // The swatch is drawn in teamColor with a black stroke; the colour picker redraws it the
        // same way.
        viewTeamColor.setBackground(ViewUtils.createDrawableStroke(getActivity(), teamColor, ContextCompat.getColor(view.getContext(), android.R.color.black)));
        viewTeamColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectColor();
            }
        });

        Button buttonOfficials = view.findViewById(R.id.button_delegate_sign);
        buttonOfficials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTechnicals();
            }
        });
        db.getTeamTechnicals(matchId, teamId).addAll(db.getTeamDelegates(matchId, teamId));

        view.findViewById(R.id.image_view_health_check_info).setOnClickListener(v -> {
            HealthCheckInfoFragment.newInstance().show(getChildFragmentManager(), "AlertHealthCheckInfoTag");
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events arrive only while started and the
        // fragment is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case TEAM_COLOR:
                match = db.getMatchData(matchId);
                break;
        }
    }

    /**
     * Merges score-sheet entries into the roster. First every match player is enabled only while
     * the score sheet has fewer entries than maxPlayers; e.g. 12 entries with maxPlayers 12
     * disable them all. Then each entry marked added becomes a new Player appended to the list,
     * and every player whose id matches an entry takes its dorsal and is signed up and disabled.
     */
    private void updatePlayers() {
        for (Player player : players) {
            player.setEnabled(scoreSheetPlayers.size() < maxPlayers);
        }

        for (int i = 0; i < scoreSheetPlayers.size(); i++) {
            ScoreSheetPlayer scoreSheetPlayer = scoreSheetPlayers.get(i);
            if (scoreSheetPlayer.isAdded()) {
                Player player = createPlayer(scoreSheetPlayer);
                player.setSignedUp(true);
                player.setEnabled(false);
                players.add(player);
            }
            // The scan covers the list including a player just appended, which gets the same
            // dorsal and flags again.
            for (int j = 0; j < players.size(); j++) {
                Player player = players.get(j);
                if (scoreSheetPlayer.getPlayer_id().equals(player.getPlayerId())) {
                    player.setDorsal(scoreSheetPlayer.getDorsal());
                    player.setSignedUp(true);
                    player.setEnabled(false);
                }
            }
        }

        // Sorted by dorsal as text, see DorsalComparator.
        Collections.sort(players, new DorsalComparator());
    }

    /**
     * Copies a score-sheet entry into a new Player; the license falls back to the DNI when the
     * entry has no license.
     */
    private Player createPlayer(ScoreSheetPlayer scoreSheetPlayer) {
        Player player = new Player();
        player.setPlayerId(scoreSheetPlayer.getPlayer_id());
        player.setMatchId(scoreSheetPlayer.getMatch_id());
        player.setTeamId(scoreSheetPlayer.getTeam_id());
        player.setDorsal(scoreSheetPlayer.getDorsal());
        player.setName(scoreSheetPlayer.getName());
        player.setLastName(scoreSheetPlayer.getLastName());
        player.setLastName2(scoreSheetPlayer.getLastName2());
        player.setLicense(scoreSheetPlayer.getLicense() != null ? scoreSheetPlayer.getLicense() : scoreSheetPlayer.getDni());
        player.setAdded(scoreSheetPlayer.isAdded());
        player.setCreated(scoreSheetPlayer.isCreated());
        player.setSanctioned(scoreSheetPlayer.isSanctioned());
        player.setCategory(scoreSheetPlayer.getCategory());
        player.setPicture(scoreSheetPlayer.getPicture());
        return player;
    }

    /**
     * Opens the staff assignment dialog for this match and team as a child of this fragment.
     */
    private void onTechnicals() {
        AssignStaffFragment assignStaffFragment = AssignStaffFragment.newInstance(matchId, teamId);
        assignStaffFragment.show(getChildFragmentManager(), "assignStaffFragmentTag");
    }

    /**
     * With at least one allowed player for this match and team, opens a picker whose selection is
     * merged into the roster; with none, shows an info dialog with the no_allowed_players message.
     */
    private void onAllowedPlayers() {
        List<Player> allowedPlayers = db.getAllowedPlayers(matchId, teamId);

        if (allowedPlayers.size() > 0) {
            AllowedPlayersFragment allowedPlayersFragment = new AllowedPlayersFragment();
            allowedPlayersFragment.setAllowedPlayers(allowedPlayers);
            allowedPlayersFragment.setAllowedPlayersListener(new AllowedPlayersFragment.AllowedPlayersListener() {
                @Override
                public void onSelectPlayers(List<Player> selectedPlayers) {
                    for (Player selectedPlayer : selectedPlayers) {
                        boolean playerAdded = false;

                        // Signs up the selected player only while the whole selection plus current
                        // sign-ups stays below maxPlayers; e.g. 2 selected with 10 of 12 signed up
                        // gives 12, which is not below 12, so this step is skipped.
                        if (selectedPlayers.size() + countSignedUp() < maxPlayers) {
                            selectedPlayer.setSignedUp(true);
                        }

                        // Compares by Player.equals; a match means the player is already on the
                        // roster and is not appended again.
                        for (Player rosterPlayer : players) {
                            if (rosterPlayer.equals(selectedPlayer)) {
                                playerAdded = true;
                                break;
                            }
                        }

                        if (!playerAdded) {
                            // New players take this match and team id before joining the roster,
                            // and the list is re-sorted by dorsal.
                            selectedPlayer.setMatchId(matchId);
                            selectedPlayer.setTeamId(teamId);
                            players.add(selectedPlayer);
                            Collections.sort(players, new DorsalComparator());

                            // Sign up the new player while there is room left
                            if (countSignedUp() < maxPlayers) {
                                // Continuing the example, the first new player is signed up at 10
                                // of 12 and the second at 11 of 12, leaving the counter at 12/12.
                                selectedPlayer.setSignedUp(true);
                                if (textViewSigned != null) {
                                    textViewSigned.setText(String.format(Locale.getDefault(), "%d/%d", countSignedUp(), maxPlayers));
                                }
                            }
                        }
                    }

                    // A single refresh after the whole selection shows the appended rows and new
                    // sign-up states.
                    infoPlayerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                }
            }).show(getChildFragmentManager(), "allowedPlayersFragment");
        } else {
            new InfoFragment().setMessage(R.string.no_allowed_players).show(getFragmentManager(), "noAllowedPlayersFragment");
        }
    }

    /**
     * Saves the match with whatever colours are set on it and posts TEAM_COLOR with no ids; this
     * fragment's own onEvent then reloads the match if it is started.
     */
    public void updateTeamColor() {
        db.updateMatchData(match);
        EventBus.getDefault().post(new Event(Event.Type.TEAM_COLOR, new String[0]));
    }

    /**
     * Counts every signed-up player, enabled or not; the counter label and the sign-up limits in
     * onAllowedPlayers use it.
     */
    private int countSignedUp() {
        int signed = 0;
        for (Player player : players) {
            if (player.isSignedUp()) {
                signed++;
            }
        }

        return signed;
    }

    /**
     * Opens the picker preset with the current colours. On selection the pair is written to the
     * local or visitor fields of match, saved and posted through updateTeamColor, and the swatch
     * is redrawn; cancelling changes nothing.
     */
    private void onSelectColor() {
        new ColorPickerFragment()
                .setInitialColor(teamColor)
                .setInitialTextColor(teamTextColor)
                .setCallback(new ColorPickerFragment.ColorPickerCallback() {
                    @Override
                    public void onSelectColor(int backgroundColor, int textColor) {
                        teamColor = backgroundColor;
                        teamTextColor = textColor;

                        if (isLocal) {
                            match.setLocalColor(backgroundColor);
                            match.setLocalColor2(textColor);
                        } else {
                            match.setVisitorColor(backgroundColor);
                            match.setVisitorColor2(textColor);
                        }

                        updateTeamColor();

                        viewTeamColor.setBackground(ViewUtils.createDrawableStroke(getActivity(), backgroundColor, Color.BLACK));
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(getFragmentManager());
    }

    /**
     * Orders players by dorsal as text, with a missing dorsal treated as empty so it sorts first;
     * text order puts "10" before "9".
     */
    public class DorsalComparator implements Comparator<Player> {

        @Override
        public int compare(Player player, Player player1) {
            String dorsal = player.getDorsal() != null ? player.getDorsal() : "";
            String dorsal1 = player1.getDorsal() != null ? player1.getDorsal() : "";

            return dorsal.compareTo(dorsal1);
        }
    }
}
