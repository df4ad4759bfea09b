package nbn23.scoresheetintg.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.ActionAdapter;
import nbn23.scoresheetintg.adapters.SimpleActionSpinnerAdapter;
import nbn23.scoresheetintg.adapters.SimplePlayerSpinnerAdapter;
import nbn23.scoresheetintg.customs.FoulView;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.enumerations.ScoreboardType;
import nbn23.scoresheetintg.enumerations.TimeState;
import nbn23.scoresheetintg.fragments.BenchFragment;
import nbn23.scoresheetintg.fragments.EditActionFragment;
import nbn23.scoresheetintg.fragments.EditActionFreeThrowFragment;
import nbn23.scoresheetintg.fragments.EditTimerFragment;
import nbn23.scoresheetintg.fragments.FreeThrowsFragment;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.fragments.MenuFragment;
import nbn23.scoresheetintg.fragments.ObservationsFragment;
import nbn23.scoresheetintg.fragments.PlayersFragment;
import nbn23.scoresheetintg.fragments.QRFragmentDialog;
import nbn23.scoresheetintg.fragments.ResultFreeThrowsFragment;
import nbn23.scoresheetintg.fragments.SwapsFragment;
import nbn23.scoresheetintg.fragments.TechnicalFoulFragment;
import nbn23.scoresheetintg.fragments.TechnicalsFragment;
import nbn23.scoresheetintg.fragments.TurnoversFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.managers.Integration;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.ActionType;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.Event;
import nbn23.scoresheetintg.models.FreeThrow;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.SportAction;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.network.NetworkListener;
import nbn23.scoresheetintg.tasks.SendActionTask;
import nbn23.scoresheetintg.tasks.SendDataTask;
import nbn23.scoresheetintg.tasks.SendDeletedActionTask;
import nbn23.scoresheetintg.tasks.SendEditedActionTask;
import nbn23.scoresheetintg.tasks.SendPlayerTask;
import nbn23.scoresheetintg.util.Crypto;
import nbn23.scoresheetintg.util.ExternalBackup;
import nbn23.scoresheetintg.util.Globals;
import nbn23.scoresheetintg.util.SessionData;
import nbn23.scoresheetintg.util.TimeComparator;
import nbn23.scoresheetintg.util.Utils;
import nbn23.scoresheetintg.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live screen of a match whose sheet type is SCORE_SHEET, and the base of StatisticsActivity.
 * <p>
 * An action is recorded in steps: an action button (its tag is the action code) creates
 * {@link #action}; a tap on a player, the team or the bench completes it (initAction stamps
 * period, clock and sequence); checkAction decides what follows, and execAction stores it,
 * adds it to the log and clears the selection. Every stored action is posted by
 * DatabaseHelper.addScoreSheetAction and sent live from {@link #onActionStored(Action)};
 * swaps, edits and deletions are sent as they happen too, and whatever is left unsent goes out
 * with SendDataTask when the screen opens or the network comes back.
 * <p>
 * The board state (clock, period, score, team fouls, timeouts, teams and logos) is posted as
 * Event for the external ScoreBoard every time it changes.
 */
public class ScoreSheetActivity extends AppCompatActivity {

    /**
     * Clock refresh period while it runs.
     */
    private static final long CLOCK_TICK = 100;
    /**
     * Used when the configuration gives no fouls limit or timeout length.
     */
    private static final int DEFAULT_MAX_FOULS = 5;
    private static final int DEFAULT_TIMEOUT_SECONDS = 60;
    private static final int DEFAULT_COURT_PLAYERS = 5;
    /**
     * Pseudo member ids under which coach and bench actions are stored (DatabaseHelper reads
     * them back with getCoachActions and getScoreSheetBenchActions).
     */
    private static final String COACH_ID = "*coach*";
    private static final String BENCH_ID = "*bench*";
    /**
     * Action code and team of the marker row that stands in the log while actions are inserted
     * in the past (edit mode); ActionAdapter shows it as an insert row.
     */
    private static final String INSERT_CODE = "I";

    private static final int[] PLAYERS_A = {R.id.teamA_number_1, R.id.teamA_number_2, R.id.teamA_number_3, R.id.teamA_number_4, R.id.teamA_number_5};
    private static final int[] PLAYERS_B = {R.id.teamB_number_1, R.id.teamB_number_2, R.id.teamB_number_3, R.id.teamB_number_4, R.id.teamB_number_5};
    private static final int[] LAYOUTS_A = {R.id.teamA_rl_1, R.id.teamA_rl_2, R.id.teamA_rl_3, R.id.teamA_rl_4, R.id.teamA_rl_5};
    private static final int[] LAYOUTS_B = {R.id.teamB_rl_1, R.id.teamB_rl_2, R.id.teamB_rl_3, R.id.teamB_rl_4, R.id.teamB_rl_5};
    private static final int[] FOULS_A = {R.id.panelFouls1, R.id.panelFouls2, R.id.panelFouls3, R.id.panelFouls4, R.id.panelFouls5};
    private static final int[] FOULS_B = {R.id.panelFouls6, R.id.panelFouls7, R.id.panelFouls8, R.id.panelFouls9, R.id.panelFouls10};

    protected DatabaseHelper db;
    protected String matchId;
    protected String localTeam;
    /**
     * The action being recorded; null when no action is selected.
     */
    protected Action action;
    /**
     * Players on court of the local (A) and visitor (B) team, by dorsal.
     */
    protected List<ScoreSheetPlayer> playersA = new ArrayList<>();
    protected List<ScoreSheetPlayer> playersB = new ArrayList<>();
    /**
     * The teams as members (MemberType.TEAM, player id = team id), for team actions.
     */
    protected ScoreSheetPlayer teamA;
    protected ScoreSheetPlayer teamB;
    protected int period = 1;
    /**
     * Remaining time of the period, in milliseconds.
     */
    protected long currentMillis;
    protected TextView resultA;
    protected TextView resultB;
    /**
     * Sequence, period and clock given to the actions inserted while the log holds an insert row
     * (see isEditMode).
     */
    protected long insertActionNow;
    protected int insertActionPeriod;
    protected String insertActionTime;
    protected int totalFreeThrowNumber;
    protected List<Action> freeThrowActions = new ArrayList<>();
    protected int fieldType;
    protected int confScoreboardType;

    private String visitorTeam;
    private Match match;
    private Configuration configuration;
    private int courtPlayers = DEFAULT_COURT_PLAYERS;

    private TimeState timeState = TimeState.STOP;
    private long lastTick;
    private long lastNow;
    private final Handler clockHandler = new Handler(Looper.getMainLooper());
    private final Runnable clockTicker = this::onClockTick;
    private CountDownTimer timeoutTimer;
    private MediaPlayer horn;

    private final List<Action> logActions = new ArrayList<>();
    private Action insertRow;
    private ActionAdapter actionAdapter;
    private View selectedActionView;

    private TextView teamNameA, teamNameB, foulsA, foulsB, timeoutsA, timeoutsB;
    private TextView periodView, timeView, timeoutTimeView;
    private ImageView timeButton;
    private View timeoutLayout;
    private ViewGroup actionsLayout;
    private Spinner spinnerPeriod, spinnerTeam, spinnerPlayer, spinnerAction;
    private final List<String> filterPeriods = new ArrayList<>();
    private final List<ScoreSheetPlayer> filterPlayers = new ArrayList<>();
    private final List<ActionType> filterActions = new ArrayList<>();

    private boolean connected;

    /**
     * Marks as sent every action a SendActionTask delivered, whoever started it.
     */
    private final SendActionTask.SendActionCallback sendActionCallback = new SendActionTask.SendActionCallback() {
        @Override
        public void onFinish(Action... actions) {
            markSent(actions);
        }

        @Override
        public void onError(Error error) {
            // The actions stay unsent; SendDataTask sends them later.
        }
    };

    private final SendDataTask.SendDataCallback sendDataCallback = new SendDataTask.SendDataCallback() {
        @Override
        public void onFinish() {
            reloadLog();
        }

        @Override
        public void onError(Error error) {
        }
    };

    // ---------------------------------------------------------------------------------------
    // Action titles

    /**
     * The title shown and sent with an action code; "" for a code without one.
     */
    public static String getActionTitle(Context context, String actionCode) {
        if (actionCode == null)
            return "";

        switch (actionCode) {
            case "1P":
                return context.getString(R.string.point1);
            case "2P":
                return context.getString(R.string.point2);
            case "3P":
                return context.getString(R.string.point3);
            case "1PF":
                return context.getString(R.string.one_point_missed);
            case "2PF":
                return context.getString(R.string.two_points_missed);
            case "3PF":
                return context.getString(R.string.three_points_missed);
            case "TL":
                return context.getString(R.string.free_throw);
            case "TLF":
                return context.getString(R.string.free_throw_missed);
            case "MAT":
            case "MAT1":
                return context.getString(R.string.dunk_caps);
            case "FOUL":
                return context.getString(R.string.foul_caps);
            case "TFOUL":
                return context.getString(R.string.technical_foul);
            case "UNFOUL":
                return context.getString(R.string.unsportmanlike);
            case "DISQFOUL":
                return context.getString(R.string.disqualifying);
            case "BRAWL":
                return context.getString(R.string.brawl);
            case "RFOUL":
                return context.getString(R.string.received_foul_caps);
            case "TO":
                return context.getString(R.string.timeout_caps);
            case "REBOUND":
                return context.getString(R.string.rebound_caps);
            case "REBOF":
                return context.getString(R.string.offensive_rebound_caps);
            case "REBDF":
                return context.getString(R.string.deffensive_rebound_caps);
            case "AST":
                return context.getString(R.string.assistance_caps);
            case "RB":
                return context.getString(R.string.stole_caps);
            case "TAP":
                return context.getString(R.string.block_caps);
            case "RTAP":
                return context.getString(R.string.received_cap_caps);
            case "CON":
                return context.getString(R.string.counter);
            case "PRD":
                return context.getString(R.string.turnover_caps);
            case "T3S":
                return context.getString(R.string.turnover_3_seconds_caps);
            case "T5S":
                return context.getString(R.string.turnover_5_seconds_caps);
            case "T8S":
                return context.getString(R.string.turnover_8_seconds_caps);
            case "T24S":
                return context.getString(R.string.turnover_24_seconds_caps);
            case "TIC":
                return context.getString(R.string.turnover_illegal_cap_caps);
            case "TOF":
                return context.getString(R.string.turnover_offensive_foul_caps);
            case "TFB":
                return context.getString(R.string.turnover_field_back_caps);
            case "TBM":
                return context.getString(R.string.turnover_ball_management_caps);
            case "TWP":
                return context.getString(R.string.turnover_wrong_pass_caps);
            case "TOTF":
                return context.getString(R.string.turnover_off_the_field_caps);
            case "TDO":
                return context.getString(R.string.turnover_double_caps);
            case "TST":
                return context.getString(R.string.turnover_steps_caps);
            case "SW":
            case "SWIN":
            case "SWOUT":
                return context.getString(R.string.swap_action_caps);
            default:
                return "";
        }
    }

    // ---------------------------------------------------------------------------------------
    // Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());

        if (getIntent().getExtras() == null || getIntent().getStringExtra("matchId") == null)
            throw new RuntimeException("Missing matchId...");

        db = DatabaseHelper.sharedHelper();
        matchId = getIntent().getStringExtra("matchId");

        initializeMatchValues();
        setViews();

        EventBus.getDefault().register(this);
        SendActionTask.setSendActionGlobalCallback(sendActionCallback);

        // Whatever a previous session left unsent (the start of the match, the players, ...).
        sendPendingData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NetworkListener listener = NetworkListener.getSharedListener();
        connected = listener.isConnected();
        listener.setNetworkCallback(this::onConnectivityChange);
        listener.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        postBoard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NetworkListener listener = NetworkListener.getSharedListener();
        listener.stop();
        listener.setNetworkCallback(null);
    }

    @Override
    protected void onDestroy() {
        clockHandler.removeCallbacks(clockTicker);
        if (timeoutTimer != null)
            timeoutTimer.cancel();
        if (horn != null) {
            horn.release();
            horn = null;
        }
        EventBus.getDefault().unregister(this);
        if (SendActionTask.getSendActionGlobalCallback() == sendActionCallback)
            SendActionTask.setSendActionGlobalCallback(null);
        super.onDestroy();
    }

    /**
     * The layout, by the reverse panel setting (team B on the left).
     */
    protected int getContentView() {
        return SessionData.sharedSession().getReversePanel() ? R.layout.activity_score_sheet_reverse : R.layout.activity_score_sheet;
    }

    /**
     * Reads the match, its configuration, the teams and the players on court, and puts the clock
     * where the stored actions left it.
     */
    protected void initializeMatchValues() {
        match = db.getMatchData(matchId);
        localTeam = db.getLocalTeamFromMatch(matchId);
        visitorTeam = db.getVisitorTeamFromMatch(matchId);
        configuration = db.getConfiguration(db.getConfigurationId(matchId));
        if (configuration == null)
            configuration = new Configuration();
        fieldType = configuration.getFieldType();
        confScoreboardType = configuration.getScoreboard_type();

        teamA = createMember(localTeam, localTeam, MemberType.TEAM, getString(R.string.team), "T-A");
        teamB = createMember(visitorTeam, visitorTeam, MemberType.TEAM, getString(R.string.team), "T-B");

        loadPlayers();
        courtPlayers = Math.max(playersA.size(), playersB.size());
        if (courtPlayers == 0)
            courtPlayers = DEFAULT_COURT_PLAYERS;

        // An ended period (EOQ stored) is followed by the next one with a full clock; otherwise
        // the clock resumes at the time of the last action of the period.
        period = db.getScoreSheetLastPeriod(matchId);
        boolean periodEnded = false;
        for (Action eoq : db.getScoreSheetActions(matchId, new String[]{"EOQ"}))
            periodEnded |= eoq.getPeriod() >= period;
        if (periodEnded) {
            period++;
            currentMillis = getPeriodDuration(period);
        } else {
            currentMillis = parseTime(db.getScoreSheetLastActionTime(matchId, period), getPeriodDuration(period));
        }
        timeState = TimeState.STOP;
    }

    /**
     * Finds and fills the views. Every view but the two scores is optional, so a subclass layout
     * may leave out what it does not show.
     */
    protected void setViews() {
        resultA = findViewById(R.id.match_results_teamA_score);
        resultB = findViewById(R.id.match_results_teamB_score);
        teamNameA = findViewById(R.id.teamA);
        teamNameB = findViewById(R.id.teamB);
        foulsA = findViewById(R.id.match_results_teamA_fouls);
        foulsB = findViewById(R.id.match_results_teamB_fouls);
        timeoutsA = findViewById(R.id.match_results_toA);
        timeoutsB = findViewById(R.id.match_results_toB);
        periodView = findViewById(R.id.numPeriod);
        timeView = findViewById(R.id.match_time);
        timeButton = findViewById(R.id.image_button_time);
        timeoutLayout = findViewById(R.id.layout_timeout_time);
        timeoutTimeView = findViewById(R.id.timeout_time);
        actionsLayout = findViewById(R.id.gridLayoutActions);

        if (teamNameA != null)
            teamNameA.setText(db.getTeamName(localTeam));
        if (teamNameB != null)
            teamNameB.setText(db.getTeamName(visitorTeam));

        setOnClick(R.id.image_button_time, v -> onClickTime());
        setOnClick(R.id.layout_match_time, v -> onEditTime());
        setOnClick(R.id.match_results_teamA_dock, v -> showBench(localTeam));
        setOnClick(R.id.match_results_teamB_dock, v -> showBench(visitorTeam));
        setOnClick(R.id.image_button_clear_filter, v -> clearFilter());

        colorActionButtons();
        setLogViews();

        updatePlayersViews();
        updateScorePoints();
        updateFouls();
        updateTimeouts();
        updatePeriod();
        updateTime();
    }

    // ---------------------------------------------------------------------------------------
    // Recording an action

    /**
     * An action button: its tag is the action code. "PRD" and "TFOUL" ask first for the kind of
     * turnover or technical foul. Tapping the selected button again drops the action.
     */
    public void onClickAction(View v) {
        if (v.getTag() == null)
            return;

        if (v == selectedActionView && action != null) {
            cancelNewAction();
            return;
        }

        unCheckSelectedAction();
        String code = v.getTag().toString();
        action = new Action();
        action.setDeleted(0);
        action.setAction_code(code);
        action.setAction_title(getActionTitle(this, code));
        selectedActionView = v;
        v.setSelected(true);

        switch (code) {
            case "PRD":
                new TurnoversFragment().setListener(new TurnoversFragment.Listener() {
                    @Override
                    public void onSelectTurnover(String description) {
                        setActionCode(description);
                    }

                    @Override
                    public void onCancel() {
                        cancelNewAction();
                    }
                }).show(getSupportFragmentManager(), "turnoversFragment");
                break;
            case "TFOUL":
                new TechnicalFoulFragment().setTechnicalFoulListener(new TechnicalFoulFragment.TechnicalFoulListener() {
                    @Override
                    public void onSelectTechnicalFoul(SportAction technicalFoulAction) {
                        setActionCode(technicalFoulAction.getCode());
                    }

                    @Override
                    public void onCancel() {
                        cancelNewAction();
                    }
                }).show(getSupportFragmentManager(), "technicalFoulFragment");
                break;
        }
    }

    /**
     * A player on court: completes the selected action with that player.
     */
    public void onClickPlayer(View v) {
        if (action == null || action.getAction_code() == null) {
            showOkDialog(getString(R.string.select_action));
            return;
        }

        ScoreSheetPlayer player = (ScoreSheetPlayer) v.getTag(R.id.TAG_ONLINE_ID);
        if (player == null) {
            showOkDialog(getString(R.string.select_player));
            return;
        }

        if (isTeamOnlyAction(action.getAction_code())) {
            showOkDialog(getString(R.string.action_not_allowed));
            return;
        }

        if (player.isDisqualified()) {
            showOkDialog(getString(R.string.disqualified_player));
            return;
        }

        completeAction(player);
    }

    /**
     * A team name (tag "A" or "B"): with nothing selected, the team's staff and their
     * attendance. No action of the score sheet goes to a team (timeouts have their own buttons).
     */
    public void onClickTeam(View v) {
        if (action == null || action.getAction_code() == null) {
            TechnicalsFragment.newInstance(matchId, "A".equals(v.getTag()) ? localTeam : visitorTeam)
                    .show(getSupportFragmentManager(), "technicalsFragment");
            return;
        }

        showOkDialog(getString(R.string.action_not_allowed));
        unCheckSelectedAction();
    }

    /**
     * A team's bench (tag "A" or "B"): with nothing selected, substitutions; with a technical or
     * disqualifying foul selected, the foul goes to the coach or the bench.
     */
    public void onClickBench(View v) {
        boolean local = "A".equals(v.getTag());
        String teamId = local ? localTeam : visitorTeam;

        if (action == null || action.getAction_code() == null) {
            onSwap(teamId);
            return;
        }

        switch (action.getAction_code()) {
            case "TFOUL":
            case "DISQFOUL":
            case "BRAWL":
                List<ScoreSheetPlayer> staff = new ArrayList<>();
                staff.add(createMember(teamId, COACH_ID, MemberType.TECHNICAL, getString(R.string.trainer), "C"));
                staff.add(createMember(teamId, BENCH_ID, MemberType.BENCH, getString(R.string.dock_caps), "B"));
                PlayersFragment.newInstance(matchId).setTitle(R.string.select_player)
                        .setPlayers(staff)
                        .setOnPlayerListener(new PlayersFragment.OnPlayerListener() {
                            @Override
                            public void onSelectPlayer(ScoreSheetPlayer member) {
                                if (action != null)
                                    completeAction(member);
                            }

                            @Override
                            public void onCancel() {
                                cancelNewAction();
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            default:
                showOkDialog(getString(R.string.action_not_allowed));
                unCheckSelectedAction();
        }
    }

    /**
     * Stamps the selected action with the match, period, clock and sequence (those of the insert
     * point in edit mode).
     */
    protected void initAction() {
        if (action == null)
            return;
        action.setMatch_id(matchId);
        action.setDeleted(0);
        if (action.getAction_title() == null)
            action.setAction_title(getActionTitle(this, action.getAction_code()));
        stamp(action);
    }

    /**
     * Decides what follows a completed action: points update the score, fouls the team fouls
     * and then ask for free throws.
     */
    protected void checkAction() {
        switch (action.getAction_code()) {
            case "1P":
            case "2P":
            case "3P":
            case "TL":
                execAction();
                updateScorePoints();
                checkPointsToWin();
                break;
            case "FOUL":
            case "TFOUL":
            case "UNFOUL":
            case "DISQFOUL":
            case "BRAWL": {
                Action foul = action;
                execAction();
                updateFouls();
                checkDisqualification(foul);
                openPopupSelectionFreeThrowNumber(foul);
                break;
            }
            default:
                execAction();
        }
    }

    /**
     * Stores the selected action with the running score, adds it to the log and clears the
     * selection. The database posts it, and {@link #onActionStored(Action)} sends it.
     */
    protected void execAction() {
        if (action == null)
            return;

        Action a = action;
        if (a.getId() == null || a.getId().isEmpty())
            a.setId(UUID.randomUUID().toString());
        if (a.getMatch_id() == null)
            a.setMatch_id(matchId);

        int points = getPoints(a.getAction_code());
        boolean local = localTeam.equals(a.getTeam_id());
        boolean editMode = isEditMode();
        int localScore = editMode ? insertRow.getLocal_score() : db.getScoreSheetPoints(matchId, localTeam);
        int visitorScore = editMode ? insertRow.getVisitor_score() : db.getScoreSheetPoints(matchId, visitorTeam);
        a.setLocal_score(localScore + (local ? points : 0));
        a.setVisitor_score(visitorScore + (local ? 0 : points));

        db.addScoreSheetAction(a);

        if (editMode) {
            // Later actions carry a running score that now has to include these points.
            if (points > 0)
                db.updateFreeThrowPoints(a.getNow() + 1, matchId, a.getTeam_id(), points);
            advanceInsertPoint();
        }

        addToLog(a);
        unCheckSelectedAction();
        if (isFoul(a.getAction_code())) {
            loadPlayers();
            updatePlayersViews();
        }

        ExternalBackup.exportDB(this);
    }

    /**
     * Drops the selected action and any free throws being recorded.
     */
    protected void cancelNewAction() {
        unCheckSelectedAction();
        freeThrowActions = new ArrayList<>();
        totalFreeThrowNumber = 0;
    }

    /**
     * Clears the selected action and its highlighted button.
     */
    protected void unCheckSelectedAction() {
        action = null;
        if (selectedActionView != null)
            selectedActionView.setSelected(false);
        selectedActionView = null;
    }

    protected int getPoints(String code) {
        if (code == null)
            return 0;
        switch (code) {
            case "1P":
            case "TL":
                return 1;
            case "2P":
                return 2;
            case "3P":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The player, of either team, on court or not; null when the match has none with that id.
     */
    protected ScoreSheetPlayer getPlayer(String playerId) {
        ScoreSheetPlayer player = findPlayer(playersA, playerId);
        if (player == null)
            player = findPlayer(playersB, playerId);
        if (player == null)
            player = findPlayer(getTeamPlayers(localTeam), playerId);
        if (player == null)
            player = findPlayer(getTeamPlayers(visitorTeam), playerId);
        return player;
    }

    // ---------------------------------------------------------------------------------------
    // Free throws

    /**
     * Asks how many free throws follow a foul (0 to 3).
     */
    protected void openPopupSelectionFreeThrowNumber(final Action attached) {
        new FreeThrowsFragment().setFreeThrowsListener(new FreeThrowsFragment.FreeThrowsListener() {
            @Override
            public void onSelectFreeThrows(String freeThrows) {
                try {
                    totalFreeThrowNumber = Integer.parseInt(freeThrows);
                } catch (NumberFormatException e) {
                    totalFreeThrowNumber = 0;
                }
                if (totalFreeThrowNumber > 0)
                    openPopupSelectionFreeThrowPlayer(attached);
            }

            @Override
            public void onCancel() {
                totalFreeThrowNumber = 0;
            }
        }).show(getSupportFragmentManager(), "freeThrowsFragment");
    }

    /**
     * Asks who shoots the free throws of a foul: a player on court of the other team.
     */
    public void openPopupSelectionFreeThrowPlayer(final Action action) {
        List<ScoreSheetPlayer> shooters = new ArrayList<>(localTeam.equals(action.getTeam_id()) ? playersB : playersA);
        PlayersFragment.newInstance(matchId).setTitle(R.string.free_throws_player)
                .setPlayers(shooters)
                .setOnPlayerListener(new PlayersFragment.OnPlayerListener() {
                    @Override
                    public void onSelectPlayer(ScoreSheetPlayer player) {
                        openPopupSelectionFreeThrowResult(totalFreeThrowNumber, player, action);
                    }

                    @Override
                    public void onCancel() {
                        totalFreeThrowNumber = 0;
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Asks whether each free throw was made or missed, then saves them as TL / TLF actions
     * attached to the foul.
     */
    public void openPopupSelectionFreeThrowResult(int freeThrowNumber, final ScoreSheetPlayer player, final Action attached) {
        new ResultFreeThrowsFragment().setThrowNumber(freeThrowNumber)
                .setTitle(getString(R.string.free_throws) + " " + player)
                .setResultFreeThrowsListener(new ResultFreeThrowsFragment.ResultFreeThrowsListener() {
                    @Override
                    public void onSelectResultFreeThrows(List<FreeThrow> freeThrows) {
                        freeThrowActions = new ArrayList<>();
                        for (int i = 0; i < freeThrows.size(); i++) {
                            Action freeThrow = new Action();
                            freeThrow.setMatch_id(matchId);
                            freeThrow.setDeleted(0);
                            freeThrow.setAction_code(freeThrows.get(i).toString());
                            freeThrow.setAction_title(getActionTitle(ScoreSheetActivity.this, freeThrow.getAction_code()));
                            freeThrow.setFtnumber(i + 1);
                            freeThrow.setAttached(attached.getId());
                            setMember(freeThrow, player);
                            freeThrowActions.add(freeThrow);
                        }
                        saveFreeThrowActions("FOUL".equals(attached.getAction_code()) ? 0 : 1);
                    }

                    @Override
                    public void onCancel() {
                        freeThrowActions = new ArrayList<>();
                    }
                })
                .show(getSupportFragmentManager(), "resultFreeThrowsFragment");
    }

    /**
     * Stores the free throws in freeThrowActions, in order. missedLaidUp is 0 after a personal
     * foul, when a missed last throw leaves the ball in play, and 1 after technical,
     * unsportsmanlike and disqualifying fouls, when it does not (StatisticsActivity asks for the
     * rebound only with 0).
     */
    protected void saveFreeThrowActions(int missedLaidUp) {
        List<Action> freeThrows = freeThrowActions;
        freeThrowActions = new ArrayList<>();
        for (Action freeThrow : freeThrows) {
            action = freeThrow;
            stamp(action);
            execAction();
        }
        totalFreeThrowNumber = 0;
        updateScorePoints();
        checkPointsToWin();
    }

    // ---------------------------------------------------------------------------------------
    // Score, fouls, timeouts, clock and periods

    /**
     * Shows each team's points, as the stored actions add them up.
     */
    protected void updateScorePoints() {
        int local = db.getScoreSheetPoints(matchId, localTeam);
        int visitor = db.getScoreSheetPoints(matchId, visitorTeam);
        if (resultA != null)
            resultA.setText(String.valueOf(local));
        if (resultB != null)
            resultB.setText(String.valueOf(visitor));
        post(Event.Type.SCORE, String.valueOf(local), String.valueOf(visitor));
    }

    /**
     * When the configuration plays to a number of points and a team has reached it, the clock
     * stops and closing the match is offered.
     */
    protected void checkPointsToWin() {
        int target = period > configuration.getPeriod_num() ? configuration.getExtraTimePointsToWin() : configuration.getPointsToWin();
        if (target <= 0)
            return;

        int local = db.getScoreSheetPoints(matchId, localTeam);
        int visitor = db.getScoreSheetPoints(matchId, visitorTeam);
        if (local < target && visitor < target)
            return;

        pauseTime();
        new InfoFragment().setTitle(db.getTeamName(local >= target ? localTeam : visitorTeam))
                .setMessage(R.string.close_match)
                .setShowCancel(true)
                .setCallback(new InfoCallback() {
                    @Override
                    protected void onAccept() {
                        closeMatch();
                    }
                })
                .show(getSupportFragmentManager());
    }

    public void onAddTOA(View view) {
        addTimeout(true);
    }

    public void onAddTOB(View view) {
        addTimeout(false);
    }

    /**
     * Stops the clock when it runs.
     */
    protected void pauseTime() {
        if (timeState != TimeState.PLAY)
            return;
        clockHandler.removeCallbacks(clockTicker);
        timeState = TimeState.PAUSE;
        updateTime();
    }

    // ---------------------------------------------------------------------------------------
    // Action log (ActionAdapter)

    /**
     * Shows a stored action in the log, in time order.
     */
    protected void addToLog(Action a) {
        logActions.add(a);
        if (a.getAction_code() != null)
            addFilterAction(a.getAction_code());
        refreshLog();
    }

    /**
     * Drops the insert row at a position of the log as shown, which ends edit mode.
     */
    public void removeAction(int position) {
        Action item = actionAdapter.getItem(position);
        if (item != null && item == insertRow) {
            logActions.remove(insertRow);
            insertRow = null;
            refreshLog();
        }
    }

    /**
     * Deletes a logged action (after the user confirmed): it is flagged deleted, the score and
     * fouls drop it, and the server is told.
     */
    public void deleteLog(String actionId) {
        Action a = findLogAction(actionId);
        if (a == null)
            return;

        logActions.remove(a);

        if (a instanceof Swap) {
            Swap swap = (Swap) a;
            db.deleteScoreSheetSwap(swap.getId());
            // Undone only while the two players still stand where the swap left them.
            if (isPlaying(swap.getPlayer_in_id()) && !isPlaying(swap.getPlayer_out_id()))
                db.swapPlayers(matchId, swap.getPlayer_out_id(), swap.getPlayer_in_id());
            sendPendingData();
        } else {
            db.deleteScoreSheetAction(a.getId());
            int points = getPoints(a.getAction_code());
            if (points > 0)
                db.updateFreeThrowPoints(a.getNow(), matchId, a.getTeam_id(), -points);
            a.setDeleted(1);
            new SendDeletedActionTask(new SendDeletedActionTask.SendDeletedActionCallback() {
                @Override
                public void onFinish(Action[] actions) {
                    db.removeScoreSheetActions(actions);
                }

                @Override
                public void onError(Error error) {
                    // Still flagged deleted: SendDataTask sends it later.
                }
            }, a).execute();
        }

        refreshLog();
        refreshAfterLogChange();
    }

    /**
     * Opens the editor of a logged action (time, period, team, player; made or missed for free
     * throws).
     */
    public void editAction(Action a) {
        boolean editable = !(a instanceof Swap)
                && (a.getMember_type() == MemberType.PLAYER.ordinal() || a.getMember_type() == MemberType.TEAM.ordinal());
        if (!editable) {
            showOkDialog(getString(R.string.action_not_allowed));
            return;
        }

        pauseTime();
        boolean freeThrow = FreeThrow.MAKE.toString().equals(a.getAction_code()) || FreeThrow.MISSED.toString().equals(a.getAction_code());
        EditActionFragment fragment = freeThrow
                ? EditActionFreeThrowFragment.newInstance(matchId, a.getId())
                : EditActionFragment.newInstance(matchId, a.getId());
        fragment.setCallback(this::onActionEdited)
                .show(getSupportFragmentManager(), "editActionFragment");
    }

    protected boolean isEditMode() {
        return insertRow != null;
    }

    // ---------------------------------------------------------------------------------------
    // Menu and dialogs

    /**
     * The match menu; the clock stops first.
     */
    public void onShowMenu(View view) {
        pauseTime();

        MenuFragment menuFragment = new MenuFragment();
        menuFragment.addButton(R.string.observations,
                        v -> ObservationsFragment.newInstance(matchId).show(getSupportFragmentManager(), "observationsFragment"))
                .addButton(R.string.scorecard_qr, R.drawable.ic_qr, v -> showScorecardQR());

        ScoreboardType scoreboardType = ScoreboardType.fromValue(confScoreboardType);
        if (scoreboardType != ScoreboardType.UNKNOWN)
            menuFragment.addButton(R.string.score_sheet_caps, v -> startActivity(new Intent(this, ScorecardActivity.class).putExtra("matchId", matchId).putExtra("scoreboardType", scoreboardType.ordinal())));

        menuFragment.addButton(R.string.show_info, v -> startActivity(new Intent(this, MatchInformationActivity.class).putExtra("matchId", matchId)))
                .addButton(R.string.defer_game, v -> startActivity(new Intent(this, DeferMatchActivity.class).putExtra("matchId", matchId)))
                .addButton(R.string.close_match, this::onClose)
                .show(getSupportFragmentManager(), "menuFragment");
    }

    /**
     * The QR of the match's scorecard page.
     */
    protected void showScorecardQR() {
        ScoreboardType scoreboardType = ScoreboardType.fromValue(confScoreboardType);
        String language = Integration.getScorecardLanguage(scoreboardType);
        QRFragmentDialog.newInstance(SessionData.sharedSession().getScorecardURL() + "scoresheet-" + scoreboardType.shortName() + "?matchId=" + matchId + "&language=" + language)
                .show(getSupportFragmentManager(), "QRFragmentDialog");
    }

    /**
     * Ends the match, once confirmed, and opens its closing screen.
     */
    public void onClose(View view) {
        pauseTime();
        new InfoFragment().setTitle(R.string.close_match)
                .setMessage(R.string.to_finish)
                .setShowCancel(true)
                .setCallback(new InfoCallback() {
                    @Override
                    protected void onAccept() {
                        closeMatch();
                    }
                })
                .show(getSupportFragmentManager());
    }

    protected void showOkDialog(String message) {
        new InfoFragment().setMessage(message).show(getSupportFragmentManager());
    }

    // ---------------------------------------------------------------------------------------
    // Events

    /**
     * Sends each action the database stores while this screen lives (the end of the match
     * excepted: SendDataTask sends it with the final score when the sheet is closed). Delivered
     * after the caller has set the id returned by addScoreSheetAction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onActionStored(Action stored) {
        if (stored.getId() == null || stored.isSent() || stored.getDeleted() == 1
                || "EOM".equals(stored.getAction_code()) || !matchId.equals(stored.getMatch_id()))
            return;
        new SendActionTask(stored).execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case NEW_PLAYER:
                loadPlayers();
                setFilterPlayers();
                List<ScoreSheetPlayer> unsent = db.getScoreSheetPlayers(matchId, false);
                if (!unsent.isEmpty())
                    new SendPlayerTask(unsent.toArray(new ScoreSheetPlayer[0])).execute();
                break;
            case PLAYER_DORSAL:
                loadPlayers();
                updatePlayersViews();
                setFilterPlayers();
                reloadLog();
                break;
            case TEAM_COLOR:
                match = db.getMatchData(matchId);
                updatePlayersViews();
                if (actionAdapter != null) {
                    actionAdapter.updateColors();
                    actionAdapter.notifyDataSetChanged();
                }
                break;
            case DISPLAY_ADDED:
                postBoard();
                break;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Private: recording

    private void setActionCode(String code) {
        if (action == null)
            return;
        action.setAction_code(code);
        action.setAction_title(getActionTitle(this, code));
    }

    private void completeAction(ScoreSheetPlayer member) {
        initAction();
        setMember(action, member);
        checkAction();
    }

    private static boolean isTeamOnlyAction(String code) {
        return code.equals("TO") || code.equals("CON");
    }

    private static boolean isFoul(String code) {
        return "FOUL".equals(code) || "TFOUL".equals(code) || "UNFOUL".equals(code) || "DISQFOUL".equals(code) || "BRAWL".equals(code);
    }

    private void setMember(Action a, ScoreSheetPlayer member) {
        boolean local = localTeam.equals(member.getTeam_id());
        a.setMember_id(member.getPlayer_id());
        a.setMember_type(member.getMember_type());
        a.setPlayer_dorsal(member.getMember_type() == MemberType.TEAM.ordinal() ? "" : member.getDorsal());
        a.setTeam_id(member.getTeam_id());
        a.setTeam(local ? "A" : "B");
        a.setTeam_type(local ? 0 : 1);
        a.setTeam_action(member.getMember_type() == MemberType.TEAM.ordinal());
    }

    /**
     * Period, clock and sequence of an action: now, or the insert point in edit mode.
     */
    private void stamp(Action a) {
        if (isEditMode()) {
            a.setPeriod(insertActionPeriod);
            a.setTime(insertActionTime);
            a.setNow(insertActionNow);
        } else {
            // Strictly increasing, so actions of the same moment keep their order.
            lastNow = Math.max(System.currentTimeMillis(), lastNow + 1);
            a.setPeriod(period);
            a.setTime(Utils.minuteSecondFormat.print(currentMillis));
            a.setNow(lastNow);
        }
    }

    private ScoreSheetPlayer createMember(String teamId, String memberId, MemberType type, String name, String dorsal) {
        ScoreSheetPlayer member = new ScoreSheetPlayer();
        member.setMatch_id(matchId);
        member.setTeam_id(teamId);
        member.setTeam_type(localTeam.equals(teamId) ? 0 : 1);
        member.setPlayer_id(memberId);
        member.setMember_type(type.ordinal());
        member.setName(name);
        member.setDorsal(dorsal);
        return member;
    }

    private int getMaxFouls() {
        return configuration.getMax_fouls() > 0 ? configuration.getMax_fouls() : DEFAULT_MAX_FOULS;
    }

    private void loadPlayers() {
        playersA = db.getScoreSheetPlayingPlayersFromTeam(matchId, localTeam, 1, getMaxFouls());
        playersB = db.getScoreSheetPlayingPlayersFromTeam(matchId, visitorTeam, 1, getMaxFouls());
    }

    private List<ScoreSheetPlayer> getTeamPlayers(String teamId) {
        List<ScoreSheetPlayer> players = db.getScoreSheetPlayingPlayersFromTeam(matchId, teamId, 1, getMaxFouls());
        players.addAll(db.getScoreSheetPlayingPlayersFromTeam(matchId, teamId, 0, getMaxFouls()));
        return players;
    }

    private static ScoreSheetPlayer findPlayer(List<ScoreSheetPlayer> players, String playerId) {
        for (ScoreSheetPlayer player : players)
            if (player.getPlayer_id().equals(playerId))
                return player;
        return null;
    }

    private boolean isPlaying(String playerId) {
        return findPlayer(playersA, playerId) != null || findPlayer(playersB, playerId) != null;
    }

    /**
     * Tells when a foul has put its player (or the coach) out of the match.
     */
    private void checkDisqualification(Action foul) {
        if (foul.getMember_type() == MemberType.PLAYER.ordinal()) {
            ScoreSheetPlayer player = getPlayer(foul.getMember_id());
            if (player != null && player.isDisqualified())
                showOkDialog(getString(R.string.disqualified_player) + " " + player);
        } else if (foul.getMember_type() == MemberType.TECHNICAL.ordinal() || foul.getMember_type() == MemberType.BENCH.ordinal()) {
            String teamId = foul.getTeam_id();
            int coachTechnicals = db.getCoachActions(matchId, teamId, "TFOUL").size();
            int coachDisqualifying = db.getCoachActions(matchId, teamId, "DISQFOUL").size();
            int benchTechnicals = db.getScoreSheetBenchActions(matchId, teamId).size();
            if (coachTechnicals >= 2 || coachDisqualifying > 0 || coachTechnicals + benchTechnicals >= 3)
                showOkDialog(getString(R.string.trainer_disqualified));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Private: swaps

    /**
     * The team's players who may play: the ones chosen become those on court.
     */
    private void onSwap(final String teamId) {
        List<ScoreSheetPlayer> candidates = new ArrayList<>();
        for (ScoreSheetPlayer player : getTeamPlayers(teamId))
            if (!player.isDisqualified())
                candidates.add(player);

        SwapsFragment.newInstance(matchId)
                .setPlayers(candidates)
                .setMaxPlayers(courtPlayers)
                .setOnPlayersListener(new SwapsFragment.OnPlayersListener() {
                    @Override
                    public void onSelectPlayers(List<ScoreSheetPlayer> players) {
                        applySwaps(teamId, players);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show(getSupportFragmentManager(), "swapsFragment");
    }

    /**
     * Each player coming in replaces one going out, as one stored swap; the swaps are sent with
     * SendDataTask, which turns each into its SWIN and SWOUT actions.
     */
    private void applySwaps(String teamId, List<ScoreSheetPlayer> selected) {
        List<ScoreSheetPlayer> onCourt = localTeam.equals(teamId) ? playersA : playersB;
        List<ScoreSheetPlayer> in = new ArrayList<>(selected);
        in.removeAll(onCourt);
        List<ScoreSheetPlayer> out = new ArrayList<>(onCourt);
        out.removeAll(selected);

        Iterator<ScoreSheetPlayer> itOut = out.iterator();
        for (ScoreSheetPlayer playerIn : in) {
            if (!itOut.hasNext()) {
                db.updateScoreSheetPlayerPlayingStatus(matchId, playerIn.getPlayer_id(), 1);
                continue;
            }
            ScoreSheetPlayer playerOut = itOut.next();
            db.swapPlayers(matchId, playerIn.getPlayer_id(), playerOut.getPlayer_id());

            Swap swap = new Swap();
            swap.setMatch_id(matchId);
            swap.setDeleted(0);
            swap.setAction_code("SW");
            swap.setAction_title(getActionTitle(this, "SW"));
            swap.setMember_type(MemberType.PLAYER.ordinal());
            swap.setTeam_id(teamId);
            swap.setTeam(localTeam.equals(teamId) ? "A" : "B");
            swap.setTeam_type(localTeam.equals(teamId) ? 0 : 1);
            swap.setPlayer_in_id(playerIn.getPlayer_id());
            swap.setPlayer_in_dorsal(playerIn.getDorsal());
            swap.setPlayer_out_id(playerOut.getPlayer_id());
            swap.setPlayer_out_dorsal(playerOut.getDorsal());
            stamp(swap);
            swap.setId(db.addScoreSheetSwap(swap));
            if (isEditMode())
                advanceInsertPoint();
            addToLog(swap);
        }
        while (itOut.hasNext())
            db.updateScoreSheetPlayerPlayingStatus(matchId, itOut.next().getPlayer_id(), 0);

        loadPlayers();
        updatePlayersViews();
        ExternalBackup.exportDB(this);
        sendPendingData();
    }

    /**
     * The team's players on the bench, with their fouls.
     */
    private void showBench(String teamId) {
        BenchFragment.newInstance(matchId)
                .setPlayers(db.getScoreSheetPlayingPlayersFromTeam(matchId, teamId, 0, getMaxFouls()))
                .show(getSupportFragmentManager(), "benchFragment");
    }

    // ---------------------------------------------------------------------------------------
    // Private: timeouts

    private void addTimeout(boolean local) {
        String teamId = local ? localTeam : visitorTeam;
        int allowed = getAllowedTimeouts();
        if (allowed > 0 && getUsedTimeouts(teamId) >= allowed) {
            showOkDialog(getString(R.string.timeout_alert));
            unCheckSelectedAction();
            return;
        }

        pauseTime();
        unCheckSelectedAction();
        action = new Action();
        action.setAction_code("TO");
        action.setAction_title(getActionTitle(this, "TO"));
        completeAction(local ? teamA : teamB);

        updateTimeouts();
        startTimeoutCountdown();
    }

    /**
     * Timeouts a team may take in the current period; 0 means no limit is configured. The
     * configuration gives one count per period (with timeout type 0, per half: the periods of a
     * half share it) and one per extra period.
     */
    private int getAllowedTimeouts() {
        int periods = configuration.getPeriod_num();
        if (periods > 0 && period > periods)
            return configuration.getExtraTimeTimeOuts();
        List<Integer> perTime = configuration.getTimeOutsPerTime();
        if (perTime == null || perTime.size() < period || perTime.get(period - 1) == null)
            return 0;
        return perTime.get(period - 1);
    }

    private int getUsedTimeouts(String teamId) {
        int periods = configuration.getPeriod_num();
        if (configuration.getTimeoutType() != 0 || periods < 2 || period > periods)
            return db.getPeriodTimeOutByTeam(matchId, teamId, period);

        int half = periods / 2;
        int from = period <= half ? 1 : half + 1;
        int to = period <= half ? half : periods;
        int used = 0;
        for (int p = from; p <= to; p++)
            used += db.getPeriodTimeOutByTeam(matchId, teamId, p);
        return used;
    }

    private void startTimeoutCountdown() {
        if (timeoutLayout == null || timeoutTimeView == null)
            return;
        if (timeoutTimer != null)
            timeoutTimer.cancel();

        int seconds = configuration.getTimeoutDuration() > 0 ? configuration.getTimeoutDuration() : DEFAULT_TIMEOUT_SECONDS;
        timeoutLayout.setVisibility(View.VISIBLE);
        timeoutTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeoutTimeView.setText(Utils.minuteSecondFormat.print(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timeoutLayout.setVisibility(View.GONE);
                playHorn();
            }
        }.start();
    }

    // ---------------------------------------------------------------------------------------
    // Private: clock and periods

    private void onClickTime() {
        if (timeState == TimeState.PLAY) {
            pauseTime();
            return;
        }
        if (currentMillis <= 0) {
            onPeriodTimeEnd();
            return;
        }
        timeState = TimeState.PLAY;
        lastTick = SystemClock.elapsedRealtime();
        clockHandler.postDelayed(clockTicker, CLOCK_TICK);
        updateTime();
    }

    private void onClockTick() {
        long now = SystemClock.elapsedRealtime();
        currentMillis = Math.max(0, currentMillis - (now - lastTick));
        lastTick = now;

        if (currentMillis == 0) {
            timeState = TimeState.STOP;
            updateTime();
            playHorn();
            onPeriodTimeEnd();
        } else {
            updateTime();
            clockHandler.postDelayed(clockTicker, CLOCK_TICK);
        }
    }

    private void onEditTime() {
        pauseTime();
        new EditTimerFragment().setCurrentTime(currentMillis)
                .setEditMatchTimerListener(new EditTimerFragment.EditMatchTimerListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onEditTime(long time) {
                        currentMillis = time;
                        timeState = time == 0 ? TimeState.STOP : TimeState.PAUSE;
                        updateTime();
                    }
                })
                .show(getSupportFragmentManager(), "editTimerFragment");
    }

    /**
     * The period's clock is over: the period is closed (EOQ) once confirmed, and then the next
     * one begins, or, after the last period with no tie, closing the match is offered.
     */
    private void onPeriodTimeEnd() {
        final boolean last = configuration.getPeriod_num() > 0 && period >= configuration.getPeriod_num()
                && db.getScoreSheetPoints(matchId, localTeam) != db.getScoreSheetPoints(matchId, visitorTeam);
        new InfoFragment().setMessage(last ? R.string.to_finish : R.string.change_period)
                .setShowCancel(true)
                .setCallback(new InfoCallback() {
                    @Override
                    protected void onAccept() {
                        endPeriod();
                        if (last)
                            closeMatch();
                        else
                            nextPeriod();
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void endPeriod() {
        storeMarker("EOQ", Crypto.UUID("EOQ-" + matchId + "-" + period), Utils.minuteSecondFormat.print(0));
    }

    private void nextPeriod() {
        period++;
        currentMillis = getPeriodDuration(period);
        timeState = TimeState.STOP;
        if (!filterPeriods.contains(String.valueOf(period))) {
            filterPeriods.add(String.valueOf(period));
            if (spinnerPeriod != null)
                ((ArrayAdapter<?>) spinnerPeriod.getAdapter()).notifyDataSetChanged();
        }
        updatePeriod();
        updateTime();
        updateFouls();
        updateTimeouts();
    }

    /**
     * Stores the end of the match (EOM) and opens EndMatchActivity.
     */
    private void closeMatch() {
        pauseTime();
        storeMarker("EOM", Crypto.UUID("EOM-" + matchId), Utils.minuteSecondFormat.print(currentMillis));
        ExternalBackup.exportDB(this);
        startActivity(new Intent(this, EndMatchActivity.class).putExtra("matchId", matchId));
    }

    /**
     * A match marker (EOQ, EOM) with the final score, stored like the start of the match.
     */
    private void storeMarker(String code, String id, String time) {
        Action marker = new Action();
        marker.setId(id);
        marker.setAction_code(code);
        marker.setMatch_id(matchId);
        marker.setTeam_id("0");
        marker.setMember_id("0");
        marker.setDeleted(0);
        marker.setPeriod(period);
        marker.setTime(time);
        marker.setNow(System.currentTimeMillis());
        marker.setLocal_score(db.getScoreSheetPoints(matchId, localTeam));
        marker.setVisitor_score(db.getScoreSheetPoints(matchId, visitorTeam));
        db.addScoreSheetAction(marker);
    }

    private long getPeriodDuration(int p) {
        int periods = configuration.getPeriod_num();
        if (periods > 0 && p > periods && configuration.getExtratime_duration() > 0)
            return configuration.getExtratime_duration() * 60000L;
        return db.getPeriodDuration(matchId);
    }

    private static long parseTime(String time, long otherwise) {
        if (time == null)
            return otherwise;
        try {
            return Utils.minuteSecondFormat.parseMillis(time);
        } catch (IllegalArgumentException e) {
            return otherwise;
        }
    }

    private void playHorn() {
        try {
            if (horn == null)
                horn = MediaPlayer.create(this, R.raw.horn);
            if (horn != null) {
                horn.seekTo(0);
                horn.start();
            }
        } catch (Throwable t) {
            // No sound is no reason to stop the match.
            horn = null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Private: views and board events

    private void setOnClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null)
            view.setOnClickListener(listener);
    }

    private void updatePlayersViews() {
        if (match == null)
            return;
        bindPlayers(playersA, PLAYERS_A, LAYOUTS_A, FOULS_A, match.getLocalColor(), match.getLocalColor2());
        bindPlayers(playersB, PLAYERS_B, LAYOUTS_B, FOULS_B, match.getVisitorColor(), match.getVisitorColor2());
    }

    /**
     * Each slot shows one player on court (dorsal, team colours, fouls) and keeps the player
     * under TAG_ONLINE_ID for onClickPlayer; unused slots are hidden.
     */
    private void bindPlayers(List<ScoreSheetPlayer> players, int[] numbers, int[] layouts, int[] fouls, int color, int textColor) {
        for (int i = 0; i < numbers.length; i++) {
            TextView number = findViewById(numbers[i]);
            View layout = findViewById(layouts[i]);
            ViewGroup panel = findViewById(fouls[i]);
            ScoreSheetPlayer player = i < players.size() ? players.get(i) : null;

            if (layout != null)
                layout.setVisibility(player != null ? View.VISIBLE : View.INVISIBLE);
            if (number == null)
                continue;

            number.setTag(R.id.TAG_ONLINE_ID, player);
            if (player == null)
                continue;
            number.setText(player.getDorsal());
            if (color != 0) {
                number.setBackground(ViewUtils.createDrawable(this, color));
                number.setTextColor(textColor);
            }
            number.setAlpha(player.isDisqualified() ? 0.5f : 1f);
            bindFouls(panel, player.getTotal_fouls(), textColor != 0 ? textColor : ContextCompat.getColor(this, R.color.white));
        }
    }

    private void bindFouls(ViewGroup panel, int fouls, int color) {
        if (!(panel instanceof LinearLayout))
            return;
        int max = getMaxFouls();
        while (panel.getChildCount() < max) {
            FoulView foulView = new FoulView(this);
            foulView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            panel.addView(foulView);
        }
        for (int i = 0; i < panel.getChildCount(); i++) {
            FoulView foulView = (FoulView) panel.getChildAt(i);
            foulView.setColor(color);
            foulView.setMarked(i < fouls);
        }
    }

    /**
     * Action buttons take the action colours when that setting is on, the plain button colour
     * otherwise; the selected one is outlined.
     */
    private void colorActionButtons() {
        if (actionsLayout == null)
            return;
        boolean actionColors = SessionData.sharedSession().getActionColors();
        int stateColor = ContextCompat.getColor(this, R.color.white);
        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
            View button = actionsLayout.getChildAt(i);
            if (button.getTag() == null)
                continue;
            int color = actionColors ? getActionColor(button.getTag().toString()) : R.color.actionColorButton;
            button.setBackground(ViewUtils.createDrawable(this, ContextCompat.getColor(this, color), stateColor));
        }
    }

    private static int getActionColor(String code) {
        switch (code) {
            case "1P":
                return R.color.actionColor1P;
            case "2P":
                return R.color.actionColor2P;
            case "3P":
                return R.color.actionColor3P;
            case "TL":
            case "TLF":
                return R.color.actionColorFreeThrows;
            case "FOUL":
                return R.color.actionColorFoul;
            case "TFOUL":
            case "UNFOUL":
            case "DISQFOUL":
            case "BRAWL":
                return R.color.actionColorTFoul;
            case "TO":
                return R.color.actionColorTimeout;
            default:
                return R.color.actionColorButton;
        }
    }

    private void updateFouls() {
        int local = db.getPeriodFoulsByTeam(matchId, localTeam, period, 1);
        int visitor = db.getPeriodFoulsByTeam(matchId, visitorTeam, period, 1);
        showCount(foulsA, local, configuration.getFouls_for_bonus());
        showCount(foulsB, visitor, configuration.getFouls_for_bonus());
        post(Event.Type.FOUL, String.valueOf(local), String.valueOf(visitor));
    }

    private void updateTimeouts() {
        int local = getUsedTimeouts(localTeam);
        int visitor = getUsedTimeouts(visitorTeam);
        int allowed = getAllowedTimeouts();
        showCount(timeoutsA, local, allowed);
        showCount(timeoutsB, visitor, allowed);
        post(Event.Type.TIMEOUT, String.valueOf(local), String.valueOf(visitor));
    }

    /**
     * A count, in red once it reaches its limit (team fouls in bonus, timeouts used up).
     */
    private void showCount(TextView view, int count, int limit) {
        if (view == null)
            return;
        view.setText(String.valueOf(count));
        view.setTextColor(ContextCompat.getColor(this, limit > 0 && count >= limit ? R.color.match_results_red : R.color.white));
    }

    private String getPeriodText() {
        int periods = configuration.getPeriod_num();
        return periods > 0 && period > periods ? getString(R.string.ex) + (period - periods) : String.valueOf(period);
    }

    private void updatePeriod() {
        if (periodView != null)
            periodView.setText(getPeriodText());
        post(Event.Type.PERIOD, getPeriodText());
    }

    private void updateTime() {
        String text = Utils.formatTime(currentMillis);
        if (timeView != null) {
            timeView.setText(text);
            timeView.setTextColor(ContextCompat.getColor(this, timeState == TimeState.PLAY ? R.color.time_active : R.color.white));
        }
        if (timeButton != null)
            timeButton.setImageResource(timeState == TimeState.PLAY ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        post(Event.Type.TIME, timeState.name(), String.valueOf(currentMillis), text);
    }

    /**
     * The whole board, for a scoreboard that has just appeared.
     */
    private void postBoard() {
        post(Event.Type.TEAM, localTeam, visitorTeam);
        post(Event.Type.LOGO, getImageURL(db.getTeamPicture(localTeam)), getImageURL(db.getTeamPicture(visitorTeam)),
                getImageURL(configuration.getFederationImage()));
        updateScorePoints();
        updateFouls();
        updateTimeouts();
        updatePeriod();
        updateTime();
    }

    private static String getImageURL(String url) {
        return url == null || url.isEmpty() ? "" : Globals.getImageURL(url);
    }

    private static void post(Event.Type type, String... values) {
        EventBus.getDefault().post(new Event(type, values));
    }

    // ---------------------------------------------------------------------------------------
    // Private: log, filters and edit mode

    private void setLogViews() {
        ListView list = findViewById(R.id.logMatch);
        loadLog();
        actionAdapter = new ActionAdapter(this, matchId, logActions, this);
        if (list != null) {
            list.setAdapter(actionAdapter);
            list.setOnItemClickListener((parent, view, position, id) -> onLogItemClick(actionAdapter.getItem(position)));
        }

        spinnerPeriod = findViewById(R.id.spinner_filter_period);
        spinnerTeam = findViewById(R.id.spinner_filter_team);
        spinnerPlayer = findViewById(R.id.spinner_filter_player);
        spinnerAction = findViewById(R.id.spinner_filter_action);

        filterPeriods.add(getString(R.string.period));
        for (int p = 1; p <= Math.max(period, db.getScoreSheetLastPeriod(matchId)); p++)
            filterPeriods.add(String.valueOf(p));
        setFilterAdapter(spinnerPeriod, new ArrayAdapter<>(this, R.layout.spinner_number, filterPeriods));

        List<String> teams = new ArrayList<>();
        teams.add(getString(R.string.team));
        teams.add(db.getTeamName(localTeam));
        teams.add(db.getTeamName(visitorTeam));
        setFilterAdapter(spinnerTeam, new ArrayAdapter<>(this, R.layout.spinner_number, teams));

        setFilterPlayers();

        ActionType all = new ActionType();
        all.setTitle(getString(R.string.accion));
        filterActions.add(0, all);
        setFilterAdapter(spinnerAction, new SimpleActionSpinnerAdapter(this, R.layout.spinner_number, filterActions));
    }

    private void setFilterAdapter(Spinner spinner, android.widget.SpinnerAdapter adapter) {
        if (spinner == null)
            return;
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyFilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setFilterPlayers() {
        filterPlayers.clear();
        filterPlayers.add(createMember(localTeam, null, MemberType.TEAM, getString(R.string.jugador), ""));
        filterPlayers.addAll(db.getScoreSheetPlayersFromTeam(matchId, localTeam));
        filterPlayers.addAll(db.getScoreSheetPlayersFromTeam(matchId, visitorTeam));
        if (spinnerPlayer != null && spinnerPlayer.getAdapter() != null)
            ((SimplePlayerSpinnerAdapter) spinnerPlayer.getAdapter()).notifyDataSetChanged();
        else
            setFilterAdapter(spinnerPlayer, new SimplePlayerSpinnerAdapter(this, matchId, R.layout.spinner_number, filterPlayers));
    }

    private void addFilterAction(String code) {
        if (code.equals(INSERT_CODE))
            return;
        for (ActionType type : filterActions)
            if (code.equals(type.getCode()))
                return;
        ActionType type = new ActionType();
        type.setCode(code);
        type.setTitle(getActionTitle(this, code));
        filterActions.add(type);
        if (spinnerAction != null && spinnerAction.getAdapter() != null)
            ((SimpleActionSpinnerAdapter) spinnerAction.getAdapter()).notifyDataSetChanged();
    }

    private static int getSelection(Spinner spinner) {
        return spinner != null && spinner.getSelectedItemPosition() > 0 ? spinner.getSelectedItemPosition() : 0;
    }

    private void applyFilter() {
        if (actionAdapter == null)
            return;
        int periodFilter = getSelection(spinnerPeriod) > 0 ? Integer.parseInt(filterPeriods.get(getSelection(spinnerPeriod))) : -1;
        int teamFilter = getSelection(spinnerTeam) - 1;
        String playerFilter = getSelection(spinnerPlayer) > 0 ? filterPlayers.get(getSelection(spinnerPlayer)).getPlayer_id() : null;
        String actionFilter = getSelection(spinnerAction) > 0 ? filterActions.get(getSelection(spinnerAction)).getCode() : null;
        actionAdapter.filter(periodFilter, teamFilter, playerFilter, actionFilter);
    }

    private void clearFilter() {
        for (Spinner spinner : new Spinner[]{spinnerPeriod, spinnerTeam, spinnerPlayer, spinnerAction})
            if (spinner != null)
                spinner.setSelection(0);
        applyFilter();
    }

    /**
     * Every action of the match, swaps included; the insert row stays while in edit mode.
     */
    private void loadLog() {
        logActions.clear();
        logActions.addAll(db.getScoreSheetActions(matchId));
        logActions.addAll(db.getScoreSheetTeamActions(matchId));
        logActions.addAll(db.getCoachActions(matchId));
        logActions.addAll(db.getScoreSheetBenchActions(matchId));
        logActions.addAll(db.getScoreSheetSwaps(matchId));
        if (insertRow != null)
            logActions.add(insertRow);
        for (Action a : logActions)
            addFilterAction(a.getAction_code());
        sortLog();
    }

    private void reloadLog() {
        loadLog();
        notifyLog();
    }

    private void refreshLog() {
        sortLog();
        notifyLog();
    }

    private void notifyLog() {
        if (actionAdapter == null)
            return;
        if (actionAdapter.isFilter())
            applyFilter();
        else
            actionAdapter.notifyDataSetChanged();
    }

    /**
     * Newest first; each row shows the score after it, counted from the oldest.
     */
    private void sortLog() {
        Collections.sort(logActions, new TimeComparator());
        int local = 0;
        int visitor = 0;
        for (int i = logActions.size() - 1; i >= 0; i--) {
            Action a = logActions.get(i);
            int points = getPoints(a.getAction_code());
            if ("A".equals(a.getTeam()))
                local += points;
            else if ("B".equals(a.getTeam()))
                visitor += points;
            a.setLocal_score(local);
            a.setVisitor_score(visitor);
        }
    }

    private Action findLogAction(String id) {
        for (Action a : logActions)
            if (id != null && id.equals(a.getId()))
                return a;
        return null;
    }

    private void markSent(Action[] actions) {
        List<Action> sentActions = new ArrayList<>();
        List<Swap> sentSwaps = new ArrayList<>();
        for (Action a : actions) {
            if ("SWIN".equals(a.getAction_code()) || "SWOUT".equals(a.getAction_code())) {
                Swap swap = new Swap();
                swap.setId(a.getId());
                swap.setMatch_id(a.getMatch_id());
                sentSwaps.add(swap);
            } else {
                sentActions.add(a);
            }
            Action logged = findLogAction(a.getId());
            if (logged != null)
                logged.setSent(true);
        }
        if (!sentActions.isEmpty())
            db.updateScoreSheetActionsSent(sentActions.toArray(new Action[0]), true);
        if (!sentSwaps.isEmpty())
            db.updateScoreSheetSwapsSent(sentSwaps.toArray(new Swap[0]), true);
        notifyLog();
    }

    /**
     * A tap on a logged action offers to insert actions after (above) or before (below) it.
     */
    private void onLogItemClick(final Action item) {
        if (item == null || item == insertRow)
            return;
        new MenuFragment()
                .addButton(R.string.insert_up, v -> startInsert(item, true))
                .addButton(R.string.insert_down, v -> startInsert(item, false))
                .show(getSupportFragmentManager(), "insertMenuFragment");
    }

    /**
     * Puts the insert row next to an action: the actions recorded until it is removed take that
     * action's period and clock, and a sequence just after (or before) it.
     */
    private void startInsert(Action reference, boolean after) {
        if (insertRow != null)
            logActions.remove(insertRow);

        insertActionPeriod = reference.getPeriod();
        insertActionTime = reference.getTime();
        insertActionNow = after ? reference.getNow() + 1 : reference.getNow() - 1000;

        insertRow = new Action();
        insertRow.setId(INSERT_CODE + "-" + insertActionNow);
        insertRow.setMatch_id(matchId);
        insertRow.setAction_code(INSERT_CODE);
        insertRow.setTeam(INSERT_CODE);
        insertRow.setTeam_type(-1);
        insertRow.setPeriod(insertActionPeriod);
        insertRow.setTime(insertActionTime);
        insertRow.setNow(insertActionNow);
        logActions.add(insertRow);
        refreshLog();
    }

    /**
     * After an inserted action the insert row moves just above it, so the next one follows.
     */
    private void advanceInsertPoint() {
        insertActionNow++;
        insertRow.setNow(insertActionNow);
    }

    private void onActionEdited(Action edited) {
        Action original = findLogAction(edited.getId());
        if (original == null)
            return;

        // Team actions keep the team as their member.
        if (original.getMember_type() == MemberType.TEAM.ordinal()) {
            edited.setMember_type(MemberType.TEAM.ordinal());
            edited.setMember_id(edited.getTeam_id());
            edited.setPlayer_dorsal("");
        }

        db.updateScoreSheetAction(edited);
        int oldPoints = getPoints(original.getAction_code());
        int newPoints = getPoints(edited.getAction_code());
        if (oldPoints > 0)
            db.updateFreeThrowPoints(original.getNow(), matchId, original.getTeam_id(), -oldPoints);
        if (newPoints > 0)
            db.updateFreeThrowPoints(edited.getNow(), matchId, edited.getTeam_id(), newPoints);

        logActions.remove(original);
        edited.setSent(original.isSent());
        logActions.add(edited);
        refreshLog();

        new SendEditedActionTask(new SendEditedActionTask.SendEditedActionCallback() {
            @Override
            public void onFinish(Action[] actions) {
                db.updateScoreSheetActionsEdited(actions, false);
            }

            @Override
            public void onError(Error error) {
                // Still flagged modified: SendDataTask sends it later.
            }
        }, edited).execute();

        refreshAfterLogChange();
    }

    /**
     * After an action of the log is edited or deleted: players, score, fouls and timeouts are
     * read again from the database, and the backup is refreshed.
     */
    private void refreshAfterLogChange() {
        loadPlayers();
        updatePlayersViews();
        updateScorePoints();
        updateFouls();
        updateTimeouts();
        ExternalBackup.exportDB(this);
    }

    // ---------------------------------------------------------------------------------------
    // Private: sending

    /**
     * Everything still unsent (players, actions, swaps, edits, deletions, period ends).
     */
    private void sendPendingData() {
        new SendDataTask(matchId, false, sendDataCallback).execute();
    }

    private void onConnectivityChange(NetworkInfo networkInfo, boolean isConnected) {
        if (isConnected && !connected)
            sendPendingData();
        connected = isConnected;
    }
}
