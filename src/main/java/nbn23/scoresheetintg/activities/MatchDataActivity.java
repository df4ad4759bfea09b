/*
 * Runs the pre-match screen where both teams' rosters are reviewed on two tabbed TeamDataFragment
 * pages, validated, and turned into a stored score sheet before the digital act opens. onCreate
 * reads the match id from the intent and loads the team ids, player limits and match from the
 * shared DatabaseHelper, then builds the pager. The adapter records each page's fragment tag so
 * that onCheckData can find both fragments later. Confirming runs checkTeam for the local team and
 * then the visitor team. After the user accepts, prepareDigitalAct writes the sheet, players,
 * staff and a start action, then replaces this screen. The options menu leads to pre-match
 * observations, match incidences (stored locally and sent to the server) or deferral.
 */
package nbn23.scoresheetintg.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.MatchIncidence;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.enumerations.ScoreboardType;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.fragments.MatchIncidencesFragment;
import nbn23.scoresheetintg.fragments.MenuFragment;
import nbn23.scoresheetintg.fragments.ObservationsFragment;
import nbn23.scoresheetintg.fragments.QRFragmentDialog;
import nbn23.scoresheetintg.fragments.TeamDataFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.managers.Integration;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.ScoreSheet;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.network.Callback;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.Crypto;
import nbn23.scoresheetintg.util.ExternalBackup;
import nbn23.scoresheetintg.util.Globals;
import nbn23.scoresheetintg.util.NetworkUtils;
import nbn23.scoresheetintg.util.ProgressDialogFragment;
import nbn23.scoresheetintg.util.SessionData;
import nbn23.scoresheetintg.util.Utils;
import nbn23.scoresheetintg.util.ViewUtils;

public class MatchDataActivity extends AppCompatActivity {

    /**
     * Both limits are read from the match configuration in loadConfiguration and passed to each
     * TeamDataFragment. minPlayers is also the exact starting count that checkFive requires and
     * the number shown in the selection messages.
     */
    private int minPlayers, maxPlayers;

    /**
     * Set in the constructor, so the helper is available before onCreate makes its first query.
     */
    private DatabaseHelper db;
    /**
     * Read from the "matchId" intent extra; it keys every database call, the status request and
     * the QR URL.
     */
    private String matchId;
    /**
     * checkTeam compares a team id against localTeam to pick the dialog title and the tab to
     * return to. createScoreSheetPlayers uses the same test to set team_type.
     */
    private String localTeam, visitorTeam;
    private ViewPager viewPager;
    private TeamPagerAdapter pagerAdapter;

    /**
     * Loaded in loadConfiguration. The pager adapter takes it to resolve team ids, and
     * startDigitalAct reads its score sheet type.
     */
    private Match match;

    public MatchDataActivity() {
        this.db = DatabaseHelper.sharedHelper();
    }
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersiveMode();
        setContentView(R.layout.activity_match_data);

        matchId = getIntent().getStringExtra("matchId");
        localTeam = db.getLocalTeamFromMatch(matchId);
        visitorTeam = db.getVisitorTeamFromMatch(matchId);

        // Must run before the adapter is built, because getItem reads minPlayers, maxPlayers and
        // this.match when it creates the pages.
        loadConfiguration();

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), this.match);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(ViewUtils.dpToPx(this, 10));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.button_scorecard_qr).setOnClickListener(view -> onScorecardQR());
        findViewById(R.id.button_match_options).setOnClickListener(view -> onMatchOptions());
        findViewById(R.id.button_confirm).setOnClickListener(view -> onCheckData());
    }

    /**
     * Looks up the configuration id stored for the match, then the configuration itself, before
     * reading the limits and the match row.
     */
    private void loadConfiguration() {
        String configurationId = db.getConfigurationId(matchId);
        Configuration configuration = db.getConfiguration(configurationId);
        minPlayers = configuration.getMin_players();
        maxPlayers = configuration.getMax_players();

        this.match = db.getMatchData(matchId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The flags are re-applied only when the window regains focus, for example after a dialog
        // closes and the system bars have come back.
        if (hasFocus) {
            immersiveMode();
        }
    }

    private void immersiveMode() {
        // Hides the status and navigation bars and lays the content out as if they were hidden, so
        // it does not shift when they appear. The sticky flag lets a swipe reveal the bars only
        // briefly.
        @SuppressLint("InlinedApi")
        int UI_OPTIONS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(UI_OPTIONS);
    }

    /**
     * Without a network it leaves the screen at once, and the incidence stays only in the local
     * database. Otherwise it shows a progress dialog and posts the match status. On success it
     * sets status 3, exports a backup and shows a message whose acceptance leaves the screen. On
     * error it dismisses the dialog and leaves without changing the status.
     */
    protected void matchIncidencesTask(){
        if (NetworkUtils.isNetworkAvailable(this)) {
            ProgressDialogFragment.newInstance(R.string.loading).show(getSupportFragmentManager(),
                    "loadingFragment");
            // Re-reads the match rather than using the field, because onMatchIncidences has just
            // written the incidence type, team and notes through db.updateMatchIncidence.
            final Match match = this.db.getMatchData(this.matchId);

            ION.request("/scoresheet/sendMatchStatus", new HashMap<String, Object>() {{
                put("match_id", matchId);
                put("type", match.getIncidenceType());
                put("team", match.getIncidenceTeam());
                put("score_type", 0);
                // A null result is sent as "00" for either team, so the request always carries
                // both scores.
                put("local_score", match.getLocalResult() == null ? "00" : match.getLocalResult());
                put("visitor_score", match.getVisitorResult() != null ?
                        match.getVisitorResult() : "00");
                put("notes", match.getIncidenceNotes());
            }}, new Callback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    ProgressDialogFragment.dismiss(getSupportFragmentManager(),
                            "loadingFragment");
                    // Status 3 is written only after a successful response, so the error path
                    // leaves the stored status as it was.
                    db.updateMatchStatus(3, matchId);
                    ExternalBackup.exportDB(MatchDataActivity.this);
                    new InfoFragment()
                            .setMessage(R.string.send_perfectly)
                            .setCallback(new InfoCallback() {
                                @Override
                                protected void onAccept() {
                                    finishMatchIncidences();
                                }
                            }).show(getSupportFragmentManager());
                }

                @Override
                public void onError(Throwable t) {
                    ProgressDialogFragment.dismiss(getSupportFragmentManager(),
                            "loadingFragment");
                    finishMatchIncidences();
                }
            }).start();
        } else {
            finishMatchIncidences();
        }

    }



    private void onAddObservationPreMatch() {
        ObservationsFragment.newInstance(matchId).show(getSupportFragmentManager(), "addObservationFragment");
    }

    /**
     * Shows the incidence picker and builds a confirmation message for the choice. NOT_PRESENTED
     * and DISQUALIFIED get the team name formatted into their text, and every other incidence
     * keeps the delayed-match message. After the user accepts, the demo user only sees the success
     * message. Any other user has the incidence stored, backed up and sent.
     */
    private void onMatchIncidences() {
        new MatchIncidencesFragment()
                .setListener(new MatchIncidencesFragment.Listener() {
                    @Override
                    public void onMatchOption(MatchIncidence matchIncidence, int type, String data) {

                        String message = getString(R.string.confirm_match_delayed);
                        // A type of 1 names the local team, and any other value names the visitor.
                        // The same type is stored by updateMatchIncidence.
                        String team = getString(type == 1? R.string.local : R.string.visitor);
                        if (matchIncidence == MatchIncidence.NOT_PRESENTED) {
                            message = String.format(Locale.getDefault(), getString(R.string.confirm_match_not_presented), team);
                        } else if (matchIncidence == MatchIncidence.DISQUALIFIED) {
                            message = String.format(Locale.getDefault(), getString(R.string.confirm_match_disqualified), team);
                        }
                        new InfoFragment()
                                .setTitle(R.string.attention)
                                .setMessage(message)
                                .setShowCancel(true)
                                .setCallback(new InfoCallback() {
                                    @Override
                                    protected void onAccept() {
                                       // The demo account returns before updateMatchIncidence and
                                       // matchIncidencesTask, so nothing is stored or sent for it.
                                       if (SessionData.sharedSession().getUser().getEmail().equals(Globals.DEMO_USER)) {
                                           new InfoFragment()
                                                   .setMessage(R.string.send_perfectly)
                                                   .setCallback(new InfoCallback() {
                                                       @Override
                                                       protected void onAccept() {
                                                           finishMatchIncidences();
                                                       }
                                                   }).show(getSupportFragmentManager());
                                           return;
                                       }
                                        // The incidence is written before matchIncidencesTask
                                        // runs, because that task reads the match back from the
                                        // database to build its request.
                                        db.updateMatchIncidence(matchId, matchIncidence.toValue(), type, data);
                                        ExternalBackup.exportDB(MatchDataActivity.this);
                                        matchIncidencesTask();
                                    }
                                })
                                .show(getSupportFragmentManager());
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show(getSupportFragmentManager(), "matchOptionsFragment");
    }

    /**
     * Builds the public scorecard URL from the session base URL, "scoresheet-", the scoreboard
     * type's short name, and the matchId and language query parameters. For match id m1 it ends in
     * "scoresheet-<short name>?matchId=m1&language=<language>".
     */
    private void onScorecardQR() {
        String configurationId = db.getConfigurationId(matchId);
        Configuration configuration = db.getConfiguration(configurationId);
        ScoreboardType scoreboardType = ScoreboardType.fromValue(configuration.getScoreboard_type());
        String language = Integration.getScorecardLanguage(scoreboardType);
        QRFragmentDialog.newInstance(SessionData.sharedSession().getScorecardURL() + "scoresheet-" + scoreboardType.shortName() + "?matchId=" + matchId + "&language=" + language)
                .show(getSupportFragmentManager(), "QRFragmentDialog");
    }

    /**
     * Each menu button hands off to a separate flow. Deferral opens DeferMatchActivity with the
     * same matchId extra.
     */
    private void onMatchOptions() {
        new MenuFragment()
                .addButton(R.string.observations_pre_match, view -> onAddObservationPreMatch())
                .addButton(R.string.match_incidences, view -> onMatchIncidences())
                .addButton(R.string.defer_game, view -> startActivity(new Intent(this, DeferMatchActivity.class).putExtra("matchId", matchId)))
                .show(getSupportFragmentManager(), "menuFragment");
    }

    /**
     * Sets RESULT_OK, then opens the main menu with CLEAR_TOP and CLEAR_TASK so Back cannot return
     * here, and finishes this activity.
     */
    private void finishMatchIncidences() {
        setResult(Activity.RESULT_OK);

        Intent mainMenuIntent = new Intent(this, MainMenuActivity.class);
        mainMenuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainMenuIntent);
        finish();
    }

    /**
     * Finds each team's fragment by the tag that TeamPagerAdapter recorded, so both pages must
     * have been instantiated first. The local team is checked first, and the first team that fails
     * stops the method, so only one error dialog shows. The two player lists are captured for the
     * accept callback of the confirmation.
     */
    private void onCheckData() {
        TeamDataFragment localFragment = (TeamDataFragment) getSupportFragmentManager().findFragmentByTag(pagerAdapter.getFragmentTag(0));
        // Only the players returned by getSignedUpPlayers take part in the checks and are written
        // to the score sheet.
        List<Player> playersA = localFragment.getSignedUpPlayers();

        boolean coachSignedA = localFragment.isCoachSigned();
        if (!checkTeam(localTeam, playersA, coachSignedA)) {
            return ;
        }

        TeamDataFragment visitorFragment = (TeamDataFragment) getSupportFragmentManager().findFragmentByTag(pagerAdapter.getFragmentTag(1));

        List<Player> playersB = visitorFragment.getSignedUpPlayers();
        boolean coachSignedB = visitorFragment.isCoachSigned();
        if (!checkTeam(visitorTeam, playersB, coachSignedB)) {
            return ;
        }


        new InfoFragment()
                .setTitle(R.string.attention)
                .setMessage(R.string.check_match_data)
                .setTextButtonAccept(R.string.start_match)
                .setShowCancel(true)
                .setCallback(new InfoCallback() {
                    @Override
                    protected void onAccept() {
                        prepareDigitalAct(playersA, playersB);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Runs the checks in a fixed order: empty list, missing dorsal, duplicate dorsal, no captain,
     * wrong starting count, unsigned coach. Only the first failure shows a dialog and returns
     * false. Accepting that dialog switches the pager to the failing team's tab. For example, with
     * minPlayers 5, ten players with dorsals and a captain but four starters fail at checkFive.
     */
    private boolean checkTeam(String teamId, List<Player> players, boolean coachSigned) {
        int titleValue = teamId.equals(localTeam) ? R.string.team_a_caps : R.string.team_b_caps;

        InfoCallback callback = new InfoCallback() {
            @Override
            protected void onAccept() {
                    // Tab index 0 holds the local team and index 1 the visitor, matching
                    // TeamPagerAdapter.getItem.
                    int item = teamId.equals(localTeam) ? 0 : 1;
                    viewPager.setCurrentItem(item);
            }
        };

        if (players.size() == 0) {
            String message = getString(R.string.select_must_select) + " " + minPlayers + " " + getString(R.string.select_players);
            new InfoFragment()
                    .setTitle(titleValue)
                    .setMessage(message)
                    .setCallback(callback)
                    .show(getSupportFragmentManager());
            return  false;
        }
        if (!checkDorsals(players)) {
            new InfoFragment()
                    .setTitle(titleValue)
                    .setMessage(R.string.assing_dorsal)
                    .setCallback(callback)
                    .show(getSupportFragmentManager());
            return  false;
        }
        if (checkDuplicatedDorsals(players)) {
            new InfoFragment()
                    .setTitle(titleValue)
                    .setMessage(R.string.duplicate_dorsal)
                    .setCallback(callback)
                    .show(getSupportFragmentManager());
            return  false;
        }
        if (!checkCaptain(players)) {
            new InfoFragment()
                    .setTitle(titleValue)
                    .setMessage(R.string.select_captain)
                    .setCallback(callback)
                    .show(getSupportFragmentManager());
            return  false;
        }
        if (!checkFive(players)) {
            String message = getString(R.string.select_must_select) + " " + minPlayers + " " + getString(R.string.select_players);
            new InfoFragment()
                    .setTitle(titleValue)
                    .setMessage(message)
                    .setCallback(callback)
                    .show(getSupportFragmentManager());
            return false;
        }
        if (!coachSigned) {
            new InfoFragment()
                    .setTitle(titleValue)
                    .setMessage(R.string.no_sign_coach)
                    .setCallback(callback)
                    .show(getSupportFragmentManager());
            return false;
        }

        return true;
    }

    /**
     * Players who are not signed up are skipped. A signed-up player with a null or whitespace-only
     * dorsal fails, and an empty list passes.
     */
    private boolean checkDorsals(List<Player> players) {
        for (Player player: players) {
            if (!player.isSignedUp()) {
                continue;
            }
            if (player.getDorsal() == null || player.getDorsal().trim().equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the non-blank dorsals of signed-up players, so blank dorsals never count as
     * duplicates. A set smaller than the list means a repeat. For ["4","7","4"], the list has 3
     * entries and the set 2, so the result is true. Entries are compared untrimmed, so "4" and "
     * 4" count as different.
     */
    private boolean checkDuplicatedDorsals(List<Player> players) {
        List<String> dorsals = new ArrayList<>();
        for (Player player: players) {
            if (!player.isSignedUp() || player.getDorsal() == null || player.getDorsal().trim().length() <= 0) {
                continue;
            }
            dorsals.add(player.getDorsal());
        }
        Set<String> set = new HashSet<>(dorsals);
        return dorsals.size() != set.size();
    }

    /**
     * True as soon as any player in the list has the captain mark. An empty list gives false.
     */
    private boolean checkCaptain(List<Player> players) {
        for (Player player: players) {
            if (player.isCpSelected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requires exact equality. With minPlayers 5, either four or six starters fail.
     */
    private boolean checkFive(List<Player> players) {
        int playersFive = 0;
        for (Player player: players) {
            if (player.isFiveSelected()) {
                playersFive++;
            }
        }

        return playersFive == minPlayers;
    }

    private boolean checkSignedUp(List<Player> players) {
        int playersSignedUp = 0;
        for (Player player: players) {
            if (player.isSignedUp()) {
                playersSignedUp++;
            }
        }

        return playersSignedUp <= maxPlayers;
    }

    /**
     * The sheet's id is the match id, which links it to the players, whose score_sheet_id is also
     * set to the match id.
     */
    private void createScoreSheet() {
        ScoreSheet scoreSheet = new ScoreSheet();
        scoreSheet.setId(matchId);
        scoreSheet.setMatch_id(matchId);
        scoreSheet.setIsGenerated(1);

        db.addScoreSheet(scoreSheet);
    }

    /**
     * Maps each validated player to a score sheet row, one per player in list order. team_type is
     * 0 for the local team and 1 otherwise. Starters get playing status 1 and the starting flag.
     */
    private List<ScoreSheetPlayer> createScoreSheetPlayers(List<Player> players) {
        List<ScoreSheetPlayer> scoreSheetPlayers = new ArrayList<>();

        for (Player player: players) {
            ScoreSheetPlayer scoreSheetPlayer = new ScoreSheetPlayer();

            scoreSheetPlayer.setPlayer_id(player.getPlayerId());
            scoreSheetPlayer.setMatch_id(player.getMatchId());
            scoreSheetPlayer.setTeam_id(player.getTeamId());
            scoreSheetPlayer.setScore_sheet_id(player.getMatchId());
            scoreSheetPlayer.setTeam_type(player.getTeamId().equals(localTeam) ? 0 : 1);
            scoreSheetPlayer.setDorsal(player.getDorsal());
            scoreSheetPlayer.setName(player.getName());
            scoreSheetPlayer.setLastName(player.getLastName());
            scoreSheetPlayer.setLastName2(player.getLastName2());
            scoreSheetPlayer.setPlayingStatus(player.isFiveSelected() ? 1 : 0);
            // Falls back to the DNI when the player has no license.
            scoreSheetPlayer.setLicense(player.getLicense() != null ? player.getLicense() : player.getDni());
            scoreSheetPlayer.setCaptain(player.isCpSelected());
            scoreSheetPlayer.setStarting(player.isFiveSelected());
            scoreSheetPlayer.setAdded(player.isAdded());
            scoreSheetPlayer.setCreated(player.isCreated());
            scoreSheetPlayer.setSanctioned(player.isSanctioned());
            scoreSheetPlayer.setCategory(player.getCategory());
            scoreSheetPlayer.setPicture(player.getPicture());

            scoreSheetPlayers.add(scoreSheetPlayer);
        }

        return scoreSheetPlayers;
    }

    /**
     * Merges the team's technicals with its signed staff in a HashSet and stores each one through
     * addSignedTechnical. A technical present in both lists is added once only if Technical's
     * equals and hashCode treat the two as equal.
     */
    private void saveSignedStaffs(String matchId, String teamId) {
        List<Technical> technicals = db.getTeamTechnicals(matchId, teamId);

        List<Technical> signedTechnicals = db.getTeamSignedStaff(matchId, teamId);

        Set<Technical> totalTechnicals = new HashSet<>(signedTechnicals);
        totalTechnicals.addAll(technicals);

        for (Technical t: totalTechnicals) {
            db.addSignedTechnical(t);
        }
    }

    /**
     * The sheet is created before its players and staff. The start action and match status follow.
     * The digital act opens last, because startDigitalAct finishes this activity.
     */
    private void prepareDigitalAct(List<Player> localPlayers, List<Player> visitorPlayers) {
        /*** GENERATE SCORESHEET AND PLAYERS ***/
        createScoreSheet();

        List<ScoreSheetPlayer> localSheetPlayers = createScoreSheetPlayers(localPlayers);
        db.addScoreSheetPlayers(localSheetPlayers);

        List<ScoreSheetPlayer> visitorSheetPlayers = createScoreSheetPlayers(visitorPlayers);
        db.addScoreSheetPlayers(visitorSheetPlayers);

        /*** SAVE STAFF ***/
        saveSignedStaffs(matchId, localTeam);
        saveSignedStaffs(matchId, visitorTeam);

        /*** START MATCH ***/
        startMatch();

        /*** OPEN DIGITAL ACT ***/
        startDigitalAct();
    }

    /**
     * Records the start-of-match action "SOM" at match level, with team and member "0", period 1
     * and the current wall time. Its id comes from Crypto.UUID of "SOM-" plus the match id.
     */
    private void startMatch() {
        Action action = new Action();
        action.setId(Crypto.UUID("SOM-" + matchId));
        action.setAction_code("SOM");
        action.setMatch_id(matchId);
        action.setTeam_id("0");
        action.setMember_id("0");
        action.setNow(System.currentTimeMillis());
        action.setPeriod(1);
        // The clock time is the match's full period duration, formatted with
        // Utils.minuteSecondFormat, so the first period begins from its configured length.
        String time = Utils.minuteSecondFormat.print(db.getPeriodDuration(matchId));
        action.setTime(time);

        db.addScoreSheetAction(action);
        // Status 1 is written only after the start action is stored.
        db.updateMatchStatus(1, matchId);
    }

    /**
     * SCORE_SHEET matches open ScoreSheetActivity, and every other type opens StatisticsActivity.
     * Both receive the matchId extra, and this screen finishes.
     */
    private void startDigitalAct() {
        Class<?> digitalActClass = match.getScoreSheetType() == ScoreSheetType.SCORE_SHEET ? ScoreSheetActivity.class : StatisticsActivity.class;
        Intent intent = new Intent(this, digitalActClass);
        intent.putExtra("matchId", matchId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    /**
     * Supplies the two TeamDataFragment pages and records the tags of the fragments it creates, so
     * that the activity can look them up through the FragmentManager.
     */
    private class TeamPagerAdapter extends FragmentPagerAdapter {

        private Match match;
        /**
         * Each slot stays null until instantiateItem runs for that position, and getFragmentTag
         * returns whatever is stored.
         */
        private String[] fragmentTags = new String[2];

        private TeamPagerAdapter(FragmentManager fm, Match match) {
            super(fm);
            this.match = match;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the local team and position 1 the visitor, the same order used by
            // getPageTitle and checkTeam.
            String teamId = position == 0 ? match.getLocalId() : match.getVisitorId();
            return TeamDataFragment.newInstance(match.getId(), teamId, minPlayers, maxPlayers);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already held by the manager and calls getItem
            // only when none exists, so the tag is recorded for both new and restored fragments.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentTags[position] = fragment.getTag();
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.team_a_caps) : getString(R.string.team_b_caps);
        }

        private String getFragmentTag(int position) {
            return this.fragmentTags[position];
        }

        @Override
        public int getCount() {
            // Always two pages, one per team; fragmentTags is sized to match.
            return 2;
        }
    }
}
