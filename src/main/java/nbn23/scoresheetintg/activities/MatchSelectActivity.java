/*
 * Lets the signed-in user pick matches to store on the device. When the intent extra "mode" equals
 * DOWNLOAD_MATCHES, it runs an update check and then fetches match summaries from "/matches" for
 * the user's referee id; in any other mode it loads the summaries already in the local database.
 * Saving runs on a worker thread: each checked match is fetched in full with a blocking request
 * and converted into the activity's accumulating model lists. Glide's disk cache is then cleared
 * and the images are preloaded behind a progress dialog. Finally everything is written in one
 * SQLite transaction and an external backup is exported, with all UI work posted back through
 * runOnUiThread and loading dialogs dismissed by tag.
 */
package nbn23.scoresheetintg.activities;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.ProjectionAdapter;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.interfaces.Listener;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.managers.UpdateManager;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.MatchProjection;
import nbn23.scoresheetintg.models.NewAction;
import nbn23.scoresheetintg.models.NewEvent;
import nbn23.scoresheetintg.models.NewMatch;
import nbn23.scoresheetintg.models.NewPlayer;
import nbn23.scoresheetintg.models.NewTeam;
import nbn23.scoresheetintg.models.Official;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.ScoreSheet;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.StaffMember;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.models.Team;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.network.Callback;
import nbn23.scoresheetintg.network.HTTPRequest;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.network.Request;
import nbn23.scoresheetintg.util.ExternalBackup;
import nbn23.scoresheetintg.util.Globals;
import nbn23.scoresheetintg.util.ProgressDialogFragment;
import nbn23.scoresheetintg.util.SessionData;
import nbn23.scoresheetintg.util.Transforms;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class MatchSelectActivity extends AppCompatActivity {

    /**
     * Tags for the progress dialogs, so a dialog shown in one method can be dismissed by tag from
     * a callback or from another thread.
     */
    private final static String CHECK_UPDATE_APP_TAG = "tagCheckUpdateApp";
    private final static String DOWNLOAD_MATCHES_TAG = "tagDownloadMatches";
    /**
     * The value of the "mode" intent extra that selects the download path in onResume.
     */
    private final static int DOWNLOAD_MATCHES = 1;

    private Button buttonDownload;
    private ListView matchList;

    private DatabaseHelper db;
    private SessionData sd;

    private int mode;

    /**
     * Accumulators filled by prepareData, once per fetched match, and read by saveFullMatches.
     * They hold data for every match fetched during a save, not only the most recent one.
     */
    private final List<Match> matches = new ArrayList<>();

    private final List<Player> players = new ArrayList<>();
    private final List<Player> availablePlayers = new ArrayList<>();
    private final List<Team> teams = new ArrayList<>();
    private final List<Technical> technicals = new ArrayList<>();
    private final List<Referee> referees = new ArrayList<>();
    private final List<Delegate> delegates = new ArrayList<>();

    private ProjectionAdapter projectionAdapter;
    /**
     * The list the adapter displays. prepareProjection changes it in place so the adapter keeps
     * its reference, while onResume's database path replaces it and builds a new adapter.
     */
    private List<MatchProjection> matchProjections = new ArrayList<>();

    /**
     * Restored scoresheet state, filled by transformRestoreData only for matches whose actions
     * list is non-null.
     */
    private List<Action> actions = new ArrayList<>();
    private List<Swap> swaps = new ArrayList<>();
    private List<ScoreSheetPlayer> scoreSheetPlayers = new ArrayList<>();
    private List<Technical> signedStaff = new ArrayList<>();

    /**
     * One configuration per fetched match, appended in the same order as matches.
     */
    private final List<Configuration> configurations = new ArrayList<>();

    /**
     * The ISO date-time parser accepts a date alone or a date with a time and an optional offset.
     */
    private final DateTimeFormatter dateTimeFormatter = ISODateTimeFormat.dateTimeParser();

    /*Override*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_match_list);

        this.db = DatabaseHelper.sharedHelper();
        this.sd = SessionData.sharedSession();
        // A missing extra gives 0, which selects the local-database path in onResume.
        this.mode = getIntent().getIntExtra("mode", 0);

        setViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs again each time the activity returns to the foreground, so in this mode
        // the update check and the download are repeated on every resume.
        if(this.mode == DOWNLOAD_MATCHES) {
            ProgressDialogFragment.newInstance(R.string.loading).show(getSupportFragmentManager(), CHECK_UPDATE_APP_TAG);
            UpdateManager.checkUpdate(this, new UpdateManager.UpdateManagerListener() {
                @Override
                public void onUpdate(boolean updated) {
                    ProgressDialogFragment.dismiss(getSupportFragmentManager(), CHECK_UPDATE_APP_TAG);
                    if(updated) {
                        downloadMatches();
                    } else {
                        MatchSelectActivity.this.finish();
                    }
                }

                @Override
                public void onError(Throwable err) {
                    new InfoFragment().setMessage(err.getMessage()).setCallback(new InfoCallback() {
                        @Override
                        protected void onAccept() {
                            MatchSelectActivity.this.finish();
                        }
                    }).show(getSupportFragmentManager());
                }
            });
        } else if (matchProjections != null && matchProjections.size() != 0) {
            // The summaries are already loaded, for example after returning from another screen,
            // so the list is only refreshed and nothing is queried again.
            if (projectionAdapter != null) {
                projectionAdapter.notifyDataSetChanged();
            }
        } else {
            // First display in local mode: stored summaries are read for the session user, and an
            // empty or null result shows a message whose accept closes the screen.
            matchProjections = db.getAllMatchesProjections(sd.getUserId());
            if (matchProjections != null && matchProjections.size() != 0) {
                this.buttonDownload.setVisibility(View.GONE);
                this.matchList.setVisibility(View.VISIBLE);
                setProjectionList(matchProjections);
                // Closes any loading dialog left under the download tag.
                ProgressDialogFragment.dismiss(getSupportFragmentManager(), DOWNLOAD_MATCHES_TAG);
            } else {
                this.matchList.setVisibility(View.GONE);
                (new InfoFragment()).setMessage(R.string.no_matches).setCallback(new InfoCallback() {
                    @Override
                    protected void onAccept() {
                        MatchSelectActivity.this.finish();
                    }
                }).show(getSupportFragmentManager());
            }
        }

    }

    /*Methods*/
    public void setViews() {
        // The list and the button start hidden and are made visible by updateList or onResume. The
        // button stays disabled until the checkbox listener finds a checked item.
        this.matchList = findViewById(R.id.match_list_view);
        this.matchList.setVisibility(View.INVISIBLE);
        this.buttonDownload = findViewById(R.id.match_menu_save);
        this.buttonDownload.setVisibility(View.INVISIBLE);
        this.buttonDownload.setEnabled(false);

        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        View header = getLayoutInflater().inflate(R.layout.layout_match_list_header, null);
        this.matchList.addHeaderView(header);

        // Binds an adapter to the current list, which is still empty on first creation.
        setProjectionList(this.matchProjections);
    }

    private void downloadMatches() {
        ProgressDialogFragment.newInstance(R.string.loading).show(getSupportFragmentManager(), DOWNLOAD_MATCHES_TAG);

        // Double-brace initialisation creates an anonymous HashMap subclass holding the single
        // query parameter.
        HashMap<String,Object> params = new HashMap<String,Object>() {{ put("referee_id", MatchSelectActivity.this.sd.getUser().getId()); }};

        ION.request(Request.Method.GET, "/matches", params, new Callback<List<MatchProjection>>() {
            @Override
            public void onResponse(List<MatchProjection> body) {
                ProgressDialogFragment.dismiss(getSupportFragmentManager(), DOWNLOAD_MATCHES_TAG);
                // Only a null body counts as "no matches". An empty list goes through
                // prepareProjection and shows an empty list with the button visible.
                if (body != null) {
                    prepareProjection(body);
                } else {
                    (new InfoFragment()).setMessage(R.string.no_club_matches).setCallback(new InfoCallback() {
                        @Override
                        protected void onAccept() {
                            MatchSelectActivity.this.finish();
                        }
                    }).show(getSupportFragmentManager());
                }
            }

            @Override
            public void onError(Throwable err) {
                ProgressDialogFragment.dismiss(getSupportFragmentManager(), DOWNLOAD_MATCHES_TAG);
                (new InfoFragment()).setMessage(err.getLocalizedMessage()).setCallback(new InfoCallback() {
                    @Override
                    protected void onAccept() {
                        MatchSelectActivity.this.finish();
                    }
                }).show(getSupportFragmentManager());
            }
        }).start();
    }

    /**
     * Clearing and refilling in place keeps the adapter's list reference valid, so
     * notifyDataSetChanged in updateList is enough.
     */
    private void prepareProjection(List<MatchProjection> body) {
        this.matchProjections.clear();
        this.matchProjections.addAll(body);
        updateList();
    }

    public void onSaveMatches(View v) {
        // Takes a View parameter, the signature used for a click handler. The loading dialog is
        // shown here on the main thread, and the rest moves to a worker thread because
        // downloadFullMatch, Glide's clearDiskCache and FutureTarget.get all block, and Glide
        // rejects the last two on the main thread.
        ProgressDialogFragment.newInstance(R.string.loading).show(getSupportFragmentManager(), DOWNLOAD_MATCHES_TAG);

        new Thread(new Runnable() {
            @Override
            public void run() {
                saveProjectionMatches(matchProjections);
            }
        }).start();
    }

    private void saveProjectionMatches(List<MatchProjection> matchProjections) {

        // Checked matches are fetched one at a time with blocking requests. Errors are handled
        // inside downloadFullMatch; when its error path closes the screen, nothing more is done.
        for (int i = 0; i < matchProjections.size(); i++) {
            if (matchProjections.get(i).isCheck()) {
                if (!downloadFullMatch(matchProjections.get(i).getId()))
                    return;
            }
        }

        // Clears cached image files so the preload below fetches fresh copies. This has to run off
        // the main thread.
        Glide.get(this).clearDiskCache();

        List<Pair<String, Size>> imageUrls = prepareImages();
        // The dialog's maximum is the image count. Posts to runOnUiThread run in order, so show
        // always runs before any setProgress and before dismiss, while the download-tag dialog
        // stays open underneath.
        ProgressDialogFragment progress = ProgressDialogFragment.newInstance(false, imageUrls.size(), R.string.loading);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.show(MatchSelectActivity.this.getSupportFragmentManager());
            }
        });

        // downloadImages blocks this worker thread until every image has been attempted. Its
        // listener is called on this thread, so each update is posted to the UI.
        downloadImages(imageUrls, new Listener<Integer>() {
            @Override
            public void onResult(final Integer value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setProgress(value);
                    }
                });
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
            }
        });

        // saveFullMatches still runs on the worker thread, after the image dialog's dismiss has
        // been posted.
        saveFullMatches();
    }

    public void setProjectionList(List<MatchProjection> matchProjection) {

        // A new adapter is created on each call. The listener reads the projectionAdapter field
        // when a box changes, so it always scans the latest adapter.
        this.projectionAdapter = new ProjectionAdapter(this, R.layout.layout_select_match_list_item, matchProjection, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enables the button if any item is checked. Example: with item 0 unchecked and
                // item 1 checked, the loop returns at i = 1 with the button enabled, and with none
                // checked it falls through and disables the button.
                for (int i = 0; i < projectionAdapter.getCount(); i++) {
                    if (projectionAdapter.getItem(i).isCheck()) {
                        buttonDownload.setEnabled(true);
                        return;
                    }
                }
                buttonDownload.setEnabled(false);
            }
        });

        this.matchList.setAdapter(this.projectionAdapter);

    }

    /**
     * False when the match could not be fetched and the error shown closes the screen.
     */
    private boolean downloadFullMatch(String matchId) {

        // syncStart blocks the calling worker thread and returns the body deserialised as
        // NewMatch, or null.
        try {
            Object res = ((HTTPRequest) ION.request(Request.Method.GET, "/match/" + matchId)).syncStart(NewMatch.class);
            // A null body shows a dialog that closes the screen and returns false, which stops the
            // loop in saveProjectionMatches before any later match is fetched.
            if(res == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        (new InfoFragment()).setMessage(R.string.no_club_matches).setCallback(new InfoCallback() {
                            @Override
                            protected void onAccept() {
                                MatchSelectActivity.this.finish();
                            }
                        }).show(getSupportFragmentManager());
                        ProgressDialogFragment.dismiss(getSupportFragmentManager(), DOWNLOAD_MATCHES_TAG);
                    }
                });
                return false;
            } else {
                // Appends the converted match to the shared accumulator lists.
                prepareData((NewMatch) res);
            }
        } catch (final Throwable err) {

            // A null error message is treated as a connection failure: only a toast is shown and
            // the method returns true, so the loop moves on to the next checked match. Any other
            // message closes the screen. Example: message "1" shows the no_matches toast,
            // dismisses the loading dialog, finishes the activity and returns false.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (err.getMessage() == null) {
                        Toast.makeText(MatchSelectActivity.this, com.dramevan.utils.R.string.connection_error, Toast.LENGTH_LONG).show();
                    } else {
                        if (err.getMessage().equals("1")) {
                            Toast.makeText(MatchSelectActivity.this, R.string.no_matches, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MatchSelectActivity.this, err.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        ProgressDialogFragment.dismiss(getSupportFragmentManager(), DOWNLOAD_MATCHES_TAG);
                        MatchSelectActivity.this.finish();
                    }
                }
            });
            return err.getMessage() == null;
        }
        return true;
    }

    private void prepareData(NewMatch match) {
        // Each step appends to a different accumulator, and all of them read from the same
        // NewMatch.
        this.matches.add(transformMatch(match));
        this.configurations.add(match.getConfiguration());
        this.getAllPlayers(match);
        this.transformTeams(match);
        this.transformStaff(match);
        this.transformReferees(match);
        this.transformRestoreData(match);
    }

    private Match transformMatch(NewMatch match) {
        Match newMatch = new Match();

        NewTeam homeTeam = match.getHomeTeam();
        NewTeam awayTeam = match.getAwayTeam();

        // Any exception in this block, such as an unparsable start time, a null nested object or a
        // colour Color.parseColor rejects, is only logged. The Match is still returned with
        // whatever fields were set before the failure, so a null group, for example, leaves the
        // stage, court, league, status, type and colours unset.
        try {
            DateTime dateTime = this.dateTimeFormatter.parseDateTime(match.getStartTime());

            // Date and time are split into the "dd-MM-yyyy" and "HH:mm" patterns and rendered in
            // the parsed DateTime's zone.
            newMatch.setDate(dateTime.toString("dd-MM-yyyy"));
            newMatch.setTime(dateTime.toString("HH:mm"));

            newMatch.setId(match.getId());
            newMatch.setProjectKey(match.getProjectKey());
            newMatch.setUser_id(this.sd.getUserId());

            newMatch.setConfigurationId(match.getConfiguration().getId());

            newMatch.setLocalId(homeTeam.getId());
            newMatch.setVisitorId(awayTeam.getId());
            newMatch.setLocalName(homeTeam.getName());
            newMatch.setVisitorName(awayTeam.getName());

            newMatch.setGroup(match.getGroup().getName());
            newMatch.setStage(match.getPhase().getName());
            newMatch.setCompetition(match.getCompetition().getName());

            newMatch.setCourtId(match.getCourt().getId());
            newMatch.setCourtName(match.getCourt().getName());
            newMatch.setCity(match.getCourt().getCity());
            newMatch.setCountry(match.getCourt().getCountry());
            newMatch.setProvince(match.getCourt().getProvince());

            newMatch.setLeagueId(match.getCompetition().getId());

            newMatch.setStatus(match.getSchedule().getStatus());

            newMatch.setScoreSheetType(ScoreSheetType.fromValue(match.getConfiguration().getScoresheet_type()));

            // A null or empty team colour falls back to white. Any other string must be accepted
            // by Color.parseColor, or it throws into the catch above.
            if (homeTeam.getColor() != null && !homeTeam.getColor().equals("")) {
                newMatch.setLocalColor(Color.parseColor(homeTeam.getColor()));
            } else
                newMatch.setLocalColor(Color.parseColor("#FFFFFF"));
            if (awayTeam.getColor() != null && !awayTeam.getColor().equals("")) {
                newMatch.setVisitorColor(Color.parseColor(awayTeam.getColor()));
            } else
                newMatch.setVisitorColor(Color.parseColor("#FFFFFF"));

            // The secondary colours are always white, whatever the server sends.
            newMatch.setLocalColor2(Color.parseColor("#ffffff"));
            newMatch.setVisitorColor2(Color.parseColor("#ffffff"));

        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
        return newMatch;
    }

    private void getAllPlayers(NewMatch match) {
        NewTeam hTeam = match.getHomeTeam();
        NewTeam vTeam = match.getAwayTeam();

        // Rostered players are stored with added false and available players with added true. All
        // four lists end up in the same player table through addPlayer.
        this.players.addAll(transformPlayers(match, hTeam.getPlayers(), hTeam.getId(), false));
        this.players.addAll(transformPlayers(match, vTeam.getPlayers(), vTeam.getId(), false));
        this.availablePlayers.addAll(transformPlayers(match, hTeam.getAvailablePlayers(), hTeam.getId(), true));
        this.availablePlayers.addAll(transformPlayers(match, vTeam.getAvailablePlayers(), vTeam.getId(), true));
    }

    private List<Player> transformPlayers(NewMatch match, List<NewPlayer> rawPlayers, String teamId, boolean isAvailablePlayer) {
        List<Player> players = new ArrayList<>();

        // One Player per raw entry, so an empty list gives an empty result. The category comes
        // from the match, not from the player.
        for (NewPlayer rawPlayer : rawPlayers) {
            Player player = new Player();
            player.setPlayerId(rawPlayer.getId());

            player.setName(rawPlayer.getName());
            player.setLastName(rawPlayer.getSurname());
            player.setLicense(rawPlayer.getLicense());
            player.setPicture(rawPlayer.getImageUrl());

            player.setCategory(match.getCategory().getName());
            player.setMatchId(match.getId());
            player.setDorsal(rawPlayer.getNumber());

            player.setTeamId(teamId);

            player.setAdded(isAvailablePlayer);

            player.setHealthCheck(rawPlayer.getHealthCheck());

            players.add(player);
        }
        return players;
    }

    private void transformTeams(NewMatch match) {
        Team hTeam = new Team();
        Team vTeam = new Team();

        // Two Team entries are appended per match, home first. The colour string is stored as
        // received and is not parsed here.
        hTeam.setId(match.getHomeTeam().getId());
        hTeam.setName(match.getHomeTeam().getName());
        hTeam.setClub_id(match.getHomeTeam().getClub());
        hTeam.setCategory(match.getCategory().getName());

        hTeam.setColor(match.getHomeTeam().getColor());
        hTeam.setLogo(match.getHomeTeam().getImageUrl());

        vTeam.setId(match.getAwayTeam().getId());
        vTeam.setName(match.getAwayTeam().getName());
        vTeam.setClub_id(match.getAwayTeam().getClub());
        vTeam.setCategory(match.getCategory().getName());
        vTeam.setColor(match.getAwayTeam().getColor());
        vTeam.setLogo(match.getAwayTeam().getImageUrl());
        this.teams.add(hTeam);
        this.teams.add(vTeam);
    }

    private void transformStaff(NewMatch match) {
        setStaff(match, match.getHomeTeam());
        setStaff(match, match.getAwayTeam());
    }

    private void setStaff(NewMatch match, NewTeam team) {
        // A staff member with n roles gives n Technical entries sharing the same id. Example: a
        // member with two roles appears twice, once for each role.
        for(int i = 0; i < team.getStaff().size(); i++) {
            StaffMember staffMember = team.getStaff().get(i);

            // One technical entry per role of the staff member
            for(int j = 0; j < staffMember.getRoles().length; j++) {
                Technical technical = new Technical();

                technical.setId(staffMember.getId());
                technical.setName(staffMember.getName());
                technical.setLastName(staffMember.getSurname());
                technical.setDni(staffMember.getLicense());
                technical.setMatchId(match.getId());
                technical.setTeamId(team.getId());
                technical.setImageUrl(staffMember.getImageUrl());
                technical.setRole(Technical.Role.fromValue(staffMember.getRoles()[j]));

                this.technicals.add(technical);
            }
        }
    }

    private void transformReferees(NewMatch match) {
        // A null officials array adds no referees. Otherwise each official is expanded into one
        // Referee per role, as for staff.
        if (match.getOfficials() != null) {
            for(int i = 0; i < match.getOfficials().length; i++) {
                Official official = match.getOfficials()[i];

                for(int j = 0; j < official.getRoles().length; j++) {
                    Referee referee = new Referee();

                    referee.setId(official.getId());
                    referee.setName(official.getName());
                    referee.setLastName(official.getSurname());
                    referee.setMatchId(match.getId());
                    referee.setLicense(official.getLicense());
                    referee.setRole(Referee.Role.fromValue(official.getRoles()[j]));

                    this.referees.add(referee);
                }
            }
        }
    }

    private void transformRestoreData(NewMatch match) {
        // Restore data is built only when the match has an actions list. SWAP actions are
        // separated from all other codes before conversion.
        if (match.getActions() != null) {
            List<NewAction> rawSwaps = new ArrayList<>();
            List<NewAction> actions = new ArrayList<>();
            List<NewEvent> events = match.getEvents();

            // Raw lists are used here: roster players are home then away, and signed staff are
            // home then away.
            ArrayList switchablePlayers = Lists.newArrayList(Iterables.concat(match.getRoster().getHomeTeam(), match.getRoster().getAwayTeam()));
            ArrayList staff = Lists.newArrayList(Iterables.concat(match.getHomeTeam().getSignedStaff(), match.getAwayTeam().getSignedStaff()));

            for (NewAction action : match.getActions()) {
                if (action.getCode().equals("SWAP")) {
                    rawSwaps.add(action);
                } else {
                    actions.add(action);
                }
            }

            Transforms transforms = new Transforms(this);

            // Swaps are converted first because scoreSheetPlayers needs the converted swaps as one
            // of its inputs.
            List<Swap> swaps = transforms.swaps(match, events, rawSwaps);

            this.swaps.addAll(swaps);

            this.actions.addAll(transforms.actions(match, events, actions));
            this.scoreSheetPlayers.addAll(transforms.scoreSheetPlayers(match, switchablePlayers, events, swaps));
            this.signedStaff.addAll(transforms.signedStaff(staff));
        }
    }

    private boolean isNotEmpty(String text) {
        // Only null and "" count as empty, so a string of spaces passes.
        return text != null && !text.equals("");
    }

    /**
     * Collects image URLs in a fixed order: rostered players, technicals, delegates, then team
     * logos. People are requested at 200x200, logos at 0x0, and every size is passed to
     * Globals.getImageURL. Available players are not included.
     */
    private List<Pair<String, Size>> prepareImages() {

        List<Pair<String, Size>> imageUrls = new ArrayList<>();
        if(this.players != null) {
            for(Player it : this.players) {
                if(isNotEmpty(it.getPicture())) {
                    imageUrls.add(new Pair<>(it.getPicture(), new Size(200, 200)));
                }
            }
        }

        if(this.technicals != null) {
            for(Technical it : this.technicals) {
                if(isNotEmpty(it.getPicture())) {
                    imageUrls.add(new Pair<>(it.getPicture(), new Size(200, 200)));
                }
            }
        }

        if(this.delegates != null) {
            for(Delegate it : this.delegates) {
                if(isNotEmpty(it.getPicture())) {
                    imageUrls.add(new Pair<>(it.getPicture(), new Size(200, 200)));
                }
            }
        }

        if(this.teams != null) {
            for(Team it : this.teams) {
                if(isNotEmpty(it.getLogo())) {
                    imageUrls.add(new Pair<>(it.getLogo(), new Size(0, 0)));
                }
            }
        }

        return imageUrls;
    }

    private void downloadImages(List<Pair<String, Size>> imageUrls, Listener<Integer> onDownloadListener) {

        // Images download one at a time, and get() blocks until each is in Glide's cache.
        int current = 0;
        for(int i = 0; i < imageUrls.size(); i++) {
            String url = imageUrls.get(i).first;
            Size size = imageUrls.get(i).second;

            try {
                FutureTarget<File> target = Glide.with(this)
                                                 .downloadOnly()
                                                 .load(Globals.getImageURL(url, size))
                                                 .submit();

                target.get();
                // Only successful downloads advance the count, so failures lower the final
                // percentage. Example: with 4 images where the third fails, the reports are 25,
                // 50, then 75 after the fourth.
                current++;

                // Progress reported as a percentage of the images downloaded so far
                if(onDownloadListener != null) {
                    // The float division avoids integer truncation. Example: with 3 images, 1/3 ×
                    // 100 = 33.3 rounds to 33, then 67 and 100.
                    onDownloadListener.onResult(Math.round((float) current / (float) imageUrls.size() * 100));
                }
            } catch (Exception e) {
                // A failed image is logged and skipped, and the loop continues with the next URL.
                e.printStackTrace();
            }
        }
    }

    private void saveScoreSheet(String matchId) {
        ScoreSheet scoreSheet = new ScoreSheet();
        // The score sheet uses the match id as its own id and is marked as generated with 1.
        scoreSheet.setId(matchId);
        scoreSheet.setMatch_id(matchId);
        scoreSheet.setIsGenerated(1);

        db.addScoreSheet(scoreSheet);
    }

    private void saveFullMatches() {

        // Every insert below runs inside one transaction on this writable database, so an
        // exception leaves none of the batch committed.
        SQLiteDatabase sdb = this.db.getWritableDatabase();

        sdb.beginTransaction();

        try {

            for (int i = 0; i < this.configurations.size(); i++) {
                this.db.addConfiguration(this.configurations.get(i));
            }

            for (int i = 0; i < this.teams.size(); i++) {
                this.db.addTeam(this.teams.get(i));
            }

            for (int i = 0; i < this.players.size(); i++) {
                this.db.addPlayer(this.players.get(i));
            }

            for (int i = 0; i < this.availablePlayers.size(); i++) {
                this.db.addPlayer(this.availablePlayers.get(i));
            }

            for (int i = 0; i < this.matches.size(); i++) {
                String matchId = this.matches.get(i).getId();
                // For each match id, removeMatchData runs before that match and its score sheet
                // are inserted.
                this.db.removeMatchData(matchId);
                this.db.addMatch(this.matches.get(i));
                this.saveScoreSheet(matchId);
            }

            for (int i = 0; i < this.technicals.size(); i++) {
                this.db.addTechnical(this.technicals.get(i));
            }

            for (int i = 0; i < this.delegates.size(); i++) {
                this.db.addDelegate(this.delegates.get(i));
            }

            for (int i = 0; i < this.referees.size(); i++) {
                this.db.addReferee(this.referees.get(i));
            }

            if (this.actions != null) {
                for (int i = 0; i < this.actions.size(); i++) {
                    this.db.addScoreSheetAction(this.actions.get(i));
                }
            }

            if (this.swaps != null) {
                for (int i = 0; i < this.swaps.size(); i++) {
                    this.db.addScoreSheetSwap(this.swaps.get(i));
                }
            }

            // The score-sheet players go to the database as one list in a single call, unlike the
            // per-item loops above.
            if(this.scoreSheetPlayers != null) {
                this.db.addScoreSheetPlayers(scoreSheetPlayers);
            }

            if (this.signedStaff != null) {
                for (int i = 0; i < this.signedStaff.size(); i++) {
                    this.db.addSignedTechnical(this.signedStaff.get(i));
                }
            }

            // Marks the transaction for commit. It is reached only if every insert succeeded.
            sdb.setTransactionSuccessful();
        } catch (final Exception err) {
            // On failure the transaction is not marked successful, so the endTransaction call in
            // finally rolls it back. The return skips the backup and the success dialog, and the
            // screen stays open with only a toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogFragment.dismiss(getSupportFragmentManager(), DOWNLOAD_MATCHES_TAG);
                    Toast.makeText(MatchSelectActivity.this, err.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        } finally {
            // Runs on both paths and ends the transaction begun above, committing it or rolling it
            // back.
            sdb.endTransaction();
        }

        // The backup is exported after the transaction has ended and only when it was committed.
        ExternalBackup.exportDB(this);

        // Confirms the save, and accepting the dialog closes the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogFragment.dismiss(getSupportFragmentManager(), DOWNLOAD_MATCHES_TAG);
                (new InfoFragment()).setMessage(R.string.match_saves).setCallback(new InfoCallback() {
                    @Override
                    protected void onAccept() {
                        MatchSelectActivity.this.finish();
                    }
                }).show(getSupportFragmentManager());
            }
        });

    }

    private void updateList() {
        // The adapter is told its list changed because prepareProjection mutated it in place. The
        // button becomes visible but stays disabled until an item is checked.
        this.projectionAdapter.notifyDataSetChanged();
        this.buttonDownload.setVisibility(View.VISIBLE);
        this.matchList.setVisibility(View.VISIBLE);
    }
}
