/*
 * Shows and edits one team's roster for a match. onCreate loads the match, the team's players for
 * that match and two configuration flags from the shared DatabaseHelper, and onViewCreated binds
 * the players to a PlayerAdapter list with two counters: starting-five count against minPlayers,
 * and signed-up count against maxPlayers. The same players list is read by the counters and the
 * validation, and written by the add-player and allowed-player dialogs. Coach signing runs
 * checkTeam first. An accepted signature saves a PNG, marks the sign button selected and turns off
 * adapter interaction, which also blocks adding players until the signature is cleared. Colour
 * choices go into the Match, which is written back and announced over EventBus.
 */
package nbn23.scoresheetintg.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.PlayerAdapter;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.managers.IOImage;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.Event;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Built through newInstance; onCreate reads the bundle, database and configuration only when
 * arguments are present.
 */
public class TeamDataFragment extends Fragment {

    private PlayerAdapter playerAdapter;
    /**
     * Roster shared by the adapter, both counters, the checks and the add/allowed-player
     * callbacks, so every change here shows up in the list after notifyDataSetChanged.
     */
    private List<Player> players;
    private String matchId;
    private String teamId;
    private int minPlayers;
    private int maxPlayers;
    private View viewTeamColor;
    /**
     * Background and text colour of this team, seeded from the match's local or visitor pair and
     * replaced by the colour picker.
     */
    private int teamColor;
    private int teamTextColor;
    private Match match;
    private boolean isLocal;
    private DatabaseHelper db = DatabaseHelper.sharedHelper();
    private TextView textViewSigned;
    private Button buttonCoachSign;
    /**
     * Configuration flags that stay false unless onCreate loads them, which keeps the coach-sign
     * and add-player buttons hidden.
     */
    private boolean coachMustSign = false;
    private boolean canAddPlayers = false;

    /**
     * The keys must match the ones read in onCreate; "matchId" is camel case while the other three
     * keys are snake case.
     */
    public static TeamDataFragment newInstance(String matchId, String teamId, int minPlayers, int maxPlayers) {
        TeamDataFragment fragment = new TeamDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("team_id", teamId);
        bundle.putInt("min_players", minPlayers);
        bundle.putInt("max_players", maxPlayers);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            matchId = getArguments().getString("matchId");
            teamId = getArguments().getString("team_id");
            minPlayers = getArguments().getInt("min_players");
            maxPlayers = getArguments().getInt("max_players");
            match = db.getMatchData(matchId);
            players = db.getMatchPlayersFromTeam(teamId, matchId);
            // Decides whether this fragment reads and writes the local or the visitor colour pair
            // of the match.
            isLocal = db.getLocalTeamFromMatch(matchId).equals(teamId);

            Configuration config = db.getConfiguration(db.getConfigurationId(matchId));
            coachMustSign = config.getCoachMustSign();
            canAddPlayers = config.getCanAddPlayers();

            // Writes the match back and posts TEAM_COLOR before the colours are read; this
            // fragment only registers in onStart, so it does not receive its own event here.
            updateTeamColor();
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
        return inflater.inflate(R.layout.fragment_team_data, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Click positions index straight into players, so this relies on the adapter showing that
        // list in the same order.
        ListView listView = view.findViewById(R.id.team_details_team_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlayerProfileFragment.newInstance(players.get(position))
                        .show(getActivity().getSupportFragmentManager(), "playerProfileFragment");
            }
        });

        final TextView textViewInitial = view.findViewById(R.id.numplayersinit);
        // For example, 3 starters with minPlayers 5 shows "3/5"; the signed counter likewise shows
        // "10/12" for 10 signed with maxPlayers 12.
        textViewInitial.setText(String.format(Locale.getDefault(),"%d/%d", countFive(), minPlayers));
        textViewSigned = view.findViewById(R.id.numplayerssigned);
        textViewSigned.setText(String.format(Locale.getDefault(),"%d/%d", countSignedUp(), maxPlayers));

        // Each checkbox callback recounts both totals from the whole players list instead of
        // adjusting by one, so the counters cannot drift from the data.
        playerAdapter = new PlayerAdapter(((AppCompatActivity) getActivity()), players, minPlayers, maxPlayers, new PlayerAdapter.PlayerAdapterListener() {

            @Override
            public void onEditDorsal(@NonNull Player player, String dorsal) {
                // Persists the new dorsal first, then re-sorts the list numerically so the edited
                // player moves into dorsal order.
                db.updatePlayerDorsal(player.getPlayerId(), dorsal);
                playerAdapter.sort(new DorsalComparator());
            }

            @Override
            public void onCheckCaptain(@NonNull Player player, boolean isChecked) {
                textViewInitial.setText(String.format(Locale.getDefault(),"%d/%d", countFive(), minPlayers));
                textViewSigned.setText(String.format(Locale.getDefault(),"%d/%d", countSignedUp(), maxPlayers));
            }

            @Override
            public void onCheckFive(@NonNull Player player, boolean isChecked) {
                textViewInitial.setText(String.format(Locale.getDefault(),"%d/%d", countFive(), minPlayers));
                textViewSigned.setText(String.format(Locale.getDefault(),"%d/%d", countSignedUp(), maxPlayers));
            }

            @Override
            public void onCheckSignedUp(@NonNull Player player, boolean isChecked) {
                textViewInitial.setText(String.format(Locale.getDefault(),"%d/%d", countFive(), minPlayers));
                textViewSigned.setText(String.format(Locale.getDefault(),"%d/%d", countSignedUp(), maxPlayers));
            }
        });
        listView.setAdapter(playerAdapter);

        TextView textViewTeamName = view.findViewById(R.id.teamName);
        textViewTeamName.setText(db.getTeamName(teamId));

        viewTeamColor = view.findViewById(R.id.viewColor);
        // The colour swatch gets a black stroke around the team colour; tapping it opens the
        // picker.
        viewTeamColor.setBackground(ViewUtils.createDrawableStroke(getActivity(), teamColor, ContextCompat.getColor(getActivity(), android.R.color.black)));
        viewTeamColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectColor();
            }
        });

        view.findViewById(R.id.button_add_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPlayer();
            }
        });

        view.findViewById(R.id.button_allowed_players).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAllowedPlayers();
            }
        });

        Button buttonTechnicals = view.findViewById(R.id.button_delegate_sign);
        buttonTechnicals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTechnicals();
            }
        });

        // Only adding new players depends on canAddPlayers; the allowed-players button is always
        // shown.
        view.findViewById(R.id.button_add_player)
                .setVisibility(canAddPlayers ? View.VISIBLE : View.GONE);

        buttonCoachSign = view.findViewById(R.id.button_coach_sign);
        buttonCoachSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCoachSign();
            }
        });
        // When hidden, isCoachSigned reports true without looking at the button.
        buttonCoachSign.setVisibility(coachMustSign ? View.VISIBLE : View.GONE);

        ImageView healthCheckInfoImage = view.findViewById(R.id.image_view_health_check_info);
        healthCheckInfoImage.setOnClickListener(v -> {
            HealthCheckInfoFragment infoFragment = HealthCheckInfoFragment.newInstance();
            infoFragment.show(getChildFragmentManager(), "AlertHealthCheckInfoTag");
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop; a TEAM_COLOR post from updateTeamColor
        // while started also reaches this fragment.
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

    @NonNull
    public List<Player> getSignedUpPlayers() {
        List<Player> signedPlayers = new ArrayList<>();
        for (Player player : players) {
            if (player.isSignedUp()) signedPlayers.add(player);
        }
        return signedPlayers;
    }

    /**
     * The button's selected state is the signed flag: it is set by an accepted signature and unset
     * by clearing.
     */
    public boolean isCoachSigned() {
        if (coachMustSign) {
            return buttonCoachSign.isSelected();
        } else {
            return true;
        }
    }

    private void onTechnicals() {
        // Staff assignment opens as a child dialog for this match and team.
        AssignStaffFragment assign = AssignStaffFragment.newInstance(matchId, teamId);
        assign.show(getChildFragmentManager(), "assignStaffFragmentTag");
    }

    private void onCoachSign() {
        // Each failed check shows its own message dialog, and nothing opens until the roster is
        // valid.
        if (!checkTeam()) return;
        Context context = getContext();
        if (context == null) return;
        // The path depends only on match and team, so re-signing overwrites the same file; matchId
        // "m1" and teamId "t1" give "signature:staff:matchFid:m1:teamFid:t1.png" in the
        // app-private "images" directory.
        String tag = "signature:staff:matchFid:" + matchId + ":teamFid:" + teamId;
        final File file = new File(context.getDir("images", Context.MODE_PRIVATE), tag + ".png");

        SignatureFragment signatureFragment = new SignatureFragment(file);
        signatureFragment.setSignatureListener(new SignatureFragment.SignatureListener() {
            @Override
            public void onAccept(Bitmap bitmap) {
                try {
                    // save
                    IOImage.save(bitmap, file);
                    // The bitmap is recycled only after a successful save; on IOException the
                    // button stays unselected and the roster stays editable.
                    bitmap.recycle();
                    buttonCoachSign.setSelected(true);
                    // Turning off interaction locks the roster and also makes onAddPlayer and
                    // onAllowedPlayers return early.
                    playerAdapter.setUserInteraction(false);
                } catch (IOException e) {
                    new InfoFragment()
                            .setMessage(e.getLocalizedMessage())
                            .show(getParentFragmentManager(), "infoFragment");
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onClear() {
                // Clearing deletes the stored signature and unlocks the roster, undoing every step
                // of onAccept.
                IOImage.remove(file);
                buttonCoachSign.setSelected(false);
                playerAdapter.setUserInteraction(true);
            }
        });

        signatureFragment.show(getParentFragmentManager(), "signatureFragment");
    }

    private void onAddPlayer() {
        // The roster is locked while the coach's signature stands.
        if (!playerAdapter.isUserInteraction()) return;
        AddPlayerFragment fragment = new AddPlayerFragment();
        fragment.setCallback((dni, dorsal, name, surname) -> {
            Player player = new Player();
            // Each new player gets a random UUID as id; an empty dni gives license "N/A", while
            // dni itself is stored as typed.
            player.setPlayerId(UUID.randomUUID().toString());
            player.setDorsal(dorsal);
            player.setLicense(dni.length() > 0 ? dni : "N/A");
            player.setDni(dni);
            player.setName(name);
            player.setLastName(surname);
            player.setTeamId(teamId);
            player.setMatchId(matchId);
            player.setCreated(true);
            db.addPlayer(player);

            // Inserted at the top without sorting; the next dorsal edit or allowed-player insert
            // re-sorts the list.
            players.add(0, player);
            playerAdapter.notifyDataSetChanged();
        });
        fragment.show(getParentFragmentManager(), "addPlayer");
    }

    private void onAllowedPlayers() {
        if (!playerAdapter.isUserInteraction()) return;
        // This local list shadows the field, so the listener below reaches the roster through
        // TeamDataFragment.this.players.
        final List<Player> players = db.getAllowedPlayers(matchId, teamId);
        if (players.size() > 0) {
            AllowedPlayersFragment fragment = new AllowedPlayersFragment()
                    .setAllowedPlayers(players)
                    .setAllowedPlayersListener(new AllowedPlayersFragment.AllowedPlayersListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSelectPlayers(List<Player> selectedPlayers) {
                            for (Player player : selectedPlayers) {
                                // Membership uses List.contains, so Player's equals decides what
                                // counts as already on the roster.
                                if (!TeamDataFragment.this.players.contains(player)) {
                                    player.setMatchId(matchId);
                                    player.setTeamId(teamId);
                                    TeamDataFragment.this.players.add(player);

                                    // The list is re-sorted after every insertion, so it stays in
                                    // dorsal order as players are added.
                                    Collections.sort(TeamDataFragment.this.players, new DorsalComparator());

                                    // Update players signed up
                                    if(countSignedUp() < maxPlayers) {
                                        // New players are signed up only while the count is below
                                        // maxPlayers; with maxPlayers 12 and 11 signed, the first
                                        // added becomes the 12th and any later ones stay unsigned.
                                        player.setSignedUp(true);
                                        if (textViewSigned != null) {
                                            textViewSigned.setText(String.format(Locale.getDefault(),"%d/%d", countSignedUp(), maxPlayers));
                                        }
                                    }
                                }
                            }
                            playerAdapter.notifyDataSetChanged();
                        }
                    });
            fragment.show(getChildFragmentManager(), "allowedPlayersFragment");
        } else {
            // With no allowed players nothing opens, and an info dialog explains why.
            new InfoFragment()
                    .setMessage(R.string.no_allowed_players)
                    .show(getFragmentManager(), "noAllowedPlayersFragment");
        }
    }

    /**
     * Writes the whole match, not just colours, and broadcasts TEAM_COLOR to every registered
     * subscriber.
     */
    public void updateTeamColor() {
        db.updateMatchData(match);
        EventBus.getDefault().post(new Event(Event.Type.TEAM_COLOR));
    }

    private void onSelectColor() {
        new ColorPickerFragment()
                .setInitialColor(teamColor)
                .setInitialTextColor(teamTextColor)
                .setCallback(new ColorPickerFragment.ColorPickerCallback() {
                    @Override
                    public void onSelectColor(int backgroundColor, int textColor) {
                        // Updates the local fields and the matching side of the match, persists
                        // and broadcasts it, then redraws the swatch.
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
                })
                .show(getFragmentManager());
    }


    /**
     * The checks run in a fixed order and the first failure stops: none signed up, a missing
     * dorsal, a duplicate dorsal, no captain, then a starting-five count other than minPlayers.
     * The first and last cases show the same text.
     */
    private boolean checkTeam() {
        List<Player> signedPlayers = getSignedUpPlayers();
        if (signedPlayers.size() == 0) {
            String message = getString(R.string.select_must_select)
                    + " " + minPlayers
                    + " " + getString(R.string.select_players);
            new InfoFragment().setMessage(message).show(getFragmentManager());
            return false;
        } else if (!checkDorsals(signedPlayers)) {
            new InfoFragment().setMessage(R.string.assing_dorsal).show(getFragmentManager());
            return false;
        } else if (checkDuplicatedDorsals(signedPlayers)) {
            new InfoFragment().setMessage(R.string.duplicate_dorsal).show(getFragmentManager());
            return false;
        } else if (!checkCaptain(signedPlayers)) {
            new InfoFragment().setMessage(R.string.select_captain).show(getFragmentManager());
            return false;
        } else if (!checkFive(signedPlayers)) {
            String message = getString(R.string.select_must_select)
                    + " " + minPlayers
                    + " " + getString(R.string.select_players);
            new InfoFragment().setMessage(message).show(getFragmentManager());
            return false;
        }

        return true;
    }

    /**
     * A null dorsal or one that is only whitespace fails the check.
     */
    private boolean checkDorsals(List<Player> players) {
        for (Player player : players) {
            if (player.isSignedUp() && (player.getDorsal() == null || player.getDorsal().trim().equals("")))
                return false;
        }
        return true;
    }

    /**
     * Both lists collect the same values, so a set smaller than the list means a repeat:
     * "4","7","4" gives 3 against 2, which returns true. The values are compared untrimmed, so "4"
     * and " 4" count as different.
     */
    private boolean checkDuplicatedDorsals(List<Player> players) {
        List<String> dorsals = new ArrayList<>();
        List<String> allDorsals = new ArrayList<>();
        for (Player player : players) {
            if (player.isSignedUp() && player.getDorsal() != null && player.getDorsal().trim().length() > 0) {
                dorsals.add(player.getDorsal());
                allDorsals.add(player.getDorsal());
            }
        }
        Set<String> set = new HashSet<>(dorsals);
        return allDorsals.size() != set.size();
    }

    /**
     * A captain is required among the signed-up players only.
     */
    private boolean checkCaptain(List<Player> players) {
        for (Player player : players) {
            if (player.isCpSelected()) return true;
        }
        return false;
    }

    private boolean checkFive(List<Player> players) {
        int count = 0;
        for (Player player : players) {
            if (player.isFiveSelected()) count++;
        }
        // The count must match exactly, so with minPlayers 5 both 4 and 6 starters fail.
        return count == minPlayers;
    }

    private boolean checkSignedUp(List<Player> players) {
        int count = 0;
        for (Player player : players) {
            if (player.isSignedUp()) count++;
        }
        return count <= maxPlayers;
    }

    /**
     * Counts over the whole roster, signed up or not, for the on-screen counter.
     */
    private int countFive() {
        int count = 0;
        for (Player player : players) {
            if (player.isFiveSelected()) count++;
        }
        return count;
    }

    private int countSignedUp() {
        int count = 0;
        for (Player player : players) {
            if (player.isSignedUp()) count++;
        }
        return count;
    }

    private Player getCaptain() {
        for (Player player : players) {
            if (player.isCpSelected()) return player;
        }
        return null;
    }

    /*
    Sorts players by their dorsal numbers numerically, so that dorsals are
    not sorted alphabetically (e.g., 1, 2, 10 instead of 1, 10, 2).
    Non-numeric dorsals are treated as 0.
     */
    private class DorsalComparator implements Comparator<Player> {
        private int getNumericDorsal(String dorsal) {
            try {
                // Integer.parseInt also throws NumberFormatException for null or padded text such
                // as " 7", so those dorsals sort as 0 too.
                return Integer.parseInt(dorsal);
            } catch (NumberFormatException e) {
                //If it's not a number, you return 0 to avoid errors.
                return 0;
            }
        }

        @Override
        public int compare(Player p1, Player p2) {
            int d1 = getNumericDorsal(p1.getDorsal());
            int d2 = getNumericDorsal(p2.getDorsal());

            // "10" against "2" gives 8, so dorsal 2 sorts before 10.
            return d1 - d2;
        }
    }
}
