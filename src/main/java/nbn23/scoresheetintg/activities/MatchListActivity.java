/*
 * Lists the signed-in user's matches and opens the right screen for the one tapped; it can also
 * export the database and refresh the list from downloaded data. The intent extra "mode" chooses
 * the behaviour in onResume: mode 1 runs an update check and closes the screen if nothing was
 * updated or an error occurs, while any other mode loads the user's matches from the database once
 * and then only refreshes the adapter. prepareData parses a map into model lists on a worker
 * thread and hands them to prepareImages. prepareImages gathers picture URLs, and downloadImages
 * fetches them with Glide. updateList then rebuilds the list on the main thread and shows the
 * download button.
 */
package nbn23.scoresheetintg.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.MatchAdapter;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.managers.UpdateManager;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.DataWrapper;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Team;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.models.User;
import nbn23.scoresheetintg.util.ExternalBackup;
import nbn23.scoresheetintg.util.Globals;
import nbn23.scoresheetintg.util.JsonData;
import nbn23.scoresheetintg.util.ProgressDialogFragment;
import nbn23.scoresheetintg.util.SessionData;

public class MatchListActivity extends AppCompatActivity {
    private SessionData sd;
    private DatabaseHelper db;

    private ListView matchList;
    private Button buttonDownload;
    private MatchAdapter adapter;
    private ProgressDialogFragment progress;

    /**
     * Model lists filled by prepareData on a worker thread; matches also backs the adapter and the
     * click handler.
     */
    private List<Action> actions;
    private List<Match> matches;
    private List<Player> players;
    private List<Team> teams;
    private List<Player> allowedPlayers;
    private List<Technical> technicals;
    private List<Referee> referees;
    private List<Delegate> delegates;

    /**
     * Number of finished image loads, counted by the Glide callbacks in downloadImages to detect
     * when the last one ends.
     */
    private int imageCount = 0;

    /**
     * Read from the intent extra "mode"; any value other than DOWNLOAD_MATCHES means normal list
     * mode.
     */
    private int mode;

    private final static int DOWNLOAD_MATCHES = 1;
    /**
     * Id of the last tapped match, set by the click handler and reused by prepareMatch for the
     * session data.
     */
    private String matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);

        db = DatabaseHelper.sharedHelper();
        sd = SessionData.sharedSession();

        setViews();
        addListenerStats();

        mode = getIntent().getIntExtra("mode", 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mode == DOWNLOAD_MATCHES){
            UpdateManager.checkUpdate(this, new UpdateManager.UpdateManagerListener() {
                @Override
                public void onUpdate(boolean updated) {
                    // No update means there is nothing to show in download mode, so the screen
                    // closes.
                    if(!updated) finish();
                }

                @Override
                public void onError(Throwable e) {
                    new InfoFragment()
                            .setMessage(e.getMessage())
                            .setCallback(new InfoCallback()
                            {
                                @Override
                                protected void onAccept() {
                                    finish();
                                }
                            }).show(getSupportFragmentManager());
                }
            });
        }
        else{
            // The database is queried only while no matches are held; when returning to an already
            // filled list, the adapter is simply refreshed.
            if(matches == null || matches.size() == 0){
                User user = sd.getUser();
                matches = db.getAllMatches(user);

                if(matches == null || matches.size() == 0){
                    matchList.setVisibility(View.GONE);
                    new InfoFragment().setMessage(R.string.no_matches)
                            .setCallback(new InfoCallback()
                            {
                                @Override
                                protected void onAccept() {
                                    finish();
                                }
                            }).show(getSupportFragmentManager());
                }
                else{
                    // Matches read from the database hide the download button; updateList shows it
                    // again after a download.
                    buttonDownload.setVisibility(View.GONE);
                    setList(matches);
                }
            }
            else if(adapter != null) adapter.notifyDataSetChanged();
        }
    }

    public void addListenerStats(){
        matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header
                if(position > 0 && mode != DOWNLOAD_MATCHES && matches != null && matches.size() > 0){
                    // Subtracting 1 maps the list position past the header to the matches index,
                    // so row 3 opens matches[2].
                    matchId = matches.get(position - 1).getId();

                    prepareMatch(matchId);
                }
            }
        });
    }

    /**
     * A match whose two teams both have starting players (flag 1) opens ScoreSheetActivity or
     * StatisticsActivity, depending on its score sheet type. Otherwise the match and its teams are
     * saved to the session and MatchDataActivity opens to set it up.
     */
    private void prepareMatch(String matchId) {
        String localTeamId = db.getLocalTeamFromMatch(matchId);
        String awayTeamId = db.getVisitorTeamFromMatch(matchId);
        List<ScoreSheetPlayer> localTeamPlayers = db.getScoreSheetStartingPlayersFromTeam(matchId, localTeamId, 1);
        List<ScoreSheetPlayer> visitorsTeamPlayers = db.getScoreSheetStartingPlayersFromTeam(matchId, awayTeamId, 1);
        if(localTeamPlayers.size() > 0 && visitorsTeamPlayers.size() > 0){
            Intent i;
            Match match = db.getMatchData(matchId);
            if(match.getScoreSheetType() == ScoreSheetType.SCORE_SHEET){
                i = new Intent(MatchListActivity.this, ScoreSheetActivity.class);
            }
            else{
                i = new Intent(MatchListActivity.this, StatisticsActivity.class);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("matchId", matchId);
            startActivity(i);
        }
        else{
            // Uses the field set by the click handler, which holds the same id as the parameter on
            // that path.
            storeSessionData(this.matchId);
            Intent i = new Intent(MatchListActivity.this, MatchDataActivity.class);
            i.putExtra("matchId", matchId);
            startActivity(i);
        }
    }

    /**
     * Stores the match id and both team ids in the shared session for the screens opened next.
     */
    private void storeSessionData(String matchId) {
        String localTeam = db.getLocalTeamFromMatch(matchId);
        String awayTeam = db.getVisitorTeamFromMatch(matchId);
        sd.saveMatchId(matchId);
        sd.saveTeams(localTeam, awayTeam);
    }

    public void setViews(){
        matchList = findViewById(R.id.match_list_view);
        buttonDownload = findViewById(R.id.match_menu_save);

        // The header is inflated without a parent and added before the adapter, which makes it
        // list position 0.
        View view = getLayoutInflater().inflate(R.layout.layout_match_list_header, null);
        matchList.addHeaderView(view);
    }

    /**
     * Shows a progress dialog, then the worker thread immediately posts the export to the UI
     * thread. The export therefore runs on the main thread, after which a dialog confirms the save
     * and closes the screen when accepted.
     */
    public void onSaveMatches(View view) {
        progress = ProgressDialogFragment.newInstance(R.string.loading);
        progress.show(getSupportFragmentManager());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExternalBackup.exportDB(MatchListActivity.this);
                        progress.dismiss();
                        new InfoFragment().setMessage(R.string.match_saves)
                                .setCallback(new InfoCallback()
                                {
                                    @Override
                                    public void onAccept() {
                                        finish();
                                    }
                                }).show(getSupportFragmentManager());
                    }
                });
            }
        });
        thread.start();
    }

    public void setList(List<Match> matches){
        adapter = new MatchAdapter(this, R.layout.layout_match_list_item, matches);
        matchList.setAdapter(adapter);
    }

    private void prepareData(final HashMap<String, Object> data) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The type token lets Gson turn the untyped map into a JsonObject tree, which
                // JsonData.getData converts into the DataWrapper lists.
                Type typeOfHashMap = new TypeToken<HashMap<String, Object>>(){}.getType();
                Gson gson = new Gson();
                JsonObject object = (JsonObject) gson.toJsonTree(data, typeOfHashMap);
                DataWrapper dataWrapper = JsonData.getData(object);
                matches = dataWrapper.getMatches();
                actions = dataWrapper.getActions();
                players = dataWrapper.getPlayers();
                teams = dataWrapper.getTeams();
                allowedPlayers = dataWrapper.getAllowedPlayers();
                technicals = dataWrapper.getTechnicals();
                referees = dataWrapper.getReferees();
                delegates = dataWrapper.getDelegates();

                // Runs on the same worker thread, so the lists are filled before the images are
                // gathered.
                prepareImages();
            }
        });
        thread.start();
    }

    /**
     * Builds (URL, size) pairs: pictures of players, technical staff and delegates at 200x200, and
     * team logos and each match's federation image at 0x0, all passed to Globals.getImageURL.
     */
    private void prepareImages() {
        final List<Pair<String, Size>> pairs = new ArrayList<>();
        if(players != null){
            for( Player player : players ){
                if(player.getPicture() != null) pairs.add(new Pair<>(player.getPicture(), new Size(200,200)));
            }
        }
        if(technicals != null){
            for( Technical technical : technicals ){
                if(technical.getPicture() != null) pairs.add(new Pair<>(technical.getPicture(), new Size(200,200)));
            }
        }
        if(delegates != null){
            for( Delegate delegate : delegates ){
                if(delegate.getPicture() != null) pairs.add(new Pair<>(delegate.getPicture(), new Size(200, 200)));
            }
        }
        if(teams != null){
            for( Team team : teams ){
                if(team.getLogo() != null)pairs.add(new Pair<>(team.getLogo(), new Size(0,0)));
            }
        }
        if(matches != null){
            for( Match match : matches ){
                // Each match's configuration is read from the database to find its federation
                // image. That URL is added even when null; downloadImages counts a null URL as
                // already done.
                Configuration configuration = db.getConfiguration(match.getConfigurationId());
                String url = configuration.getFederationImage();
                pairs.add(new Pair<>(url, new Size(0,0)));
            }
        }
        // Clears Glide's disk cache before the new images are fetched; this runs on the worker
        // thread, since the call may not run on the main thread.
        Glide.get(this).clearDiskCache();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Glide loads are started from the UI thread. With no images, the list is rebuilt
                // straight away.
                if(pairs.size() > 0) downloadImages(pairs);
                else updateList();
                progress.dismiss();
            }
        });
    }

    /**
     * Starts one Glide download per pair and counts a success, a failure or a null URL each as one
     * finished item. Whichever finishes last dismisses this local progress dialog and calls
     * updateList. For example, with 3 pairs where one URL is null, the null URL raises the count
     * to 1 at once, and the two callbacks bring it to 2 and then 3, which triggers the update.
     */
    private void downloadImages(final List<Pair<String, Size>> pairs) {
        final int count = pairs.size();
        // A local dialog whose maximum is the pair count, separate from the progress field
        // dismissed in prepareImages.
        final ProgressDialogFragment progress = ProgressDialogFragment.newInstance(false, count, R.string.loading);
        progress.show(getSupportFragmentManager());
        imageCount = 0;
        for( int i = 0; i < count; i++ ){
            String url = pairs.get(i).first;
            Size size = pairs.get(i).second;
            if(url != null){
                Glide.with(this).downloadOnly().load(Globals.getImageURL(url, size)).into(new SimpleTarget<File>()
                {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        imageCount++;
                        progress.setProgress(imageCount);
                        if(imageCount >= count){
                            progress.dismiss();
                            updateList();
                        }
                    }

                    @Override
                    public void onLoadFailed( @Nullable Drawable errorDrawable ) {
                        imageCount++;
                        progress.setProgress(imageCount);
                        if(imageCount >= count){
                            progress.dismiss();
                            updateList();
                        }
                    }
                });
            }
            else{
                imageCount++;
                progress.setProgress(imageCount);
                // If every URL is null, this branch reaches the count inside the loop itself and
                // updates the list with no callback.
                if(imageCount >= count){
                    progress.dismiss();
                    updateList();
                }
            }
        }
    }

    /**
     * Posting to the main looper lets this be called from Glide callbacks or any other thread
     * while still touching views safely. It rebuilds the adapter from the current matches and
     * shows the download button.
     */
    private void updateList() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setList(matches);
                buttonDownload.setVisibility(View.VISIBLE);
            }
        });
    }
}
