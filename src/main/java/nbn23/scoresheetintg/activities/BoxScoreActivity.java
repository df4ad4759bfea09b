/*
 * Builds a match's box score from the local database, shows it in a WebView page from the app's
 * assets, and hands the rendered page to Android printing or to a shared PDF. onCreate loads the
 * match's actions and swaps into one ordered list, and both getMatchScoreData and
 * getScoreSheetPlayerRate replay that list. When the page finishes loading, a background thread
 * builds the JSON through loadMatchData, loadTeamData and getBoxScorePlayers. startCall then
 * passes that JSON to the page's loadData function on the main thread. The page calls back through
 * the interface exposed as "android", whose onComplete starts a print job; the printing flag makes
 * the activity close when it resumes after the print UI. onPrintPDF draws the WebView into a
 * one-page PDF in Downloads and offers it through the share menu, which sends print-service
 * targets to the same print job.
 */
package nbn23.scoresheetintg.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dramevan.utils.activities.ToolBarActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.BoxScorePlayer;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.FreeThrow;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.util.TimeComparator;
import nbn23.scoresheetintg.util.Utils;

public class BoxScoreActivity extends ToolBarActivity
{
    private static final int DPI = 72;
    private static final float SCALE = 1.7f;
    /**
     * A4 in points at 72 per inch. A4 multiplies both sides by SCALE and rounds up: 595 × 1.7 =
     * 1011.5 gives 1012, and 842 × 1.7 = 1431.4 gives 1432. That 1012 is the width onWebPrintJob
     * forces on the page, and the pair sizes both the WebView and the PDF page.
     */
    private static final Size A4_72 = new Size(595, 842);
    private static final Size A4 = new Size((int)Math.ceil(A4_72.getWidth() * SCALE),
            (int)Math.ceil(A4_72.getHeight() * SCALE)); // 1.7 scale
    private static final PrintAttributes.Resolution resolution =
            new PrintAttributes.Resolution("PrintResolution", "print", DPI, DPI); //72 DPI
    /**
     * Monochrome, marginless ISO A4 at 72 DPI, handed to every print job that onWebPrintJob
     * starts.
     */
    private static final PrintAttributes printAttributes = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME).setMinMargins(PrintAttributes.Margins.NO_MARGINS).setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(resolution).build();

    private String matchId;
    private Configuration configuration;
    private String localTeam;
    /**
     * Scoring actions and swaps of the match in one list, ordered once in onCreate; the lead and
     * run statistics and the plus/minus replay all depend on that order.
     */
    private List<Action> actions;
    private DatabaseHelper db = DatabaseHelper.sharedHelper();
    private WebView webView;
    private ShareActionProvider shareActionProvider;
    /**
     * Set once a print job is launched; onResume then closes the activity when the user returns
     * from the print UI.
     */
    private boolean printing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any WebView exists in the process, so that draw() renders the whole page
        // and not only its visible part; bitmapFromWebView relies on this.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_box_score);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.box_score);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Without extras no match is loaded, and matchId, configuration and actions stay unset for
        // the later data building.
        if (getIntent().getExtras() != null)
        {
            String matchId = getIntent().getExtras().getString("matchId");
            this.matchId = matchId;
            //Cargamos información de interés
            localTeam = db.getLocalTeamFromMatch(matchId);
            configuration = db.getConfiguration(db.getConfigurationId(matchId));
            actions = new ArrayList<>();
            actions.addAll(db.getScoreSheetActions(matchId));
            actions.addAll(db.getScoreSheetSwaps(matchId));
            // Sorts with TimeComparator and then reverses, so the replay loops walk the actions in
            // the opposite of the comparator's order and treat the result as the order of play.
            Collections.sort(actions, new TimeComparator());
            Collections.reverse(actions);
        }
        this.webView = findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Data building queries the database, so it runs on a new thread; startCall then
            // returns to the main thread for the WebView call. Each page finish starts another
            // build.
            @Override
            public void onPageFinished(WebView view, final String url)
            {
                Log.e("MARK", "onPageFinished");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject data = loadMatchData();
                        startCall(data);
                    }
                }).start();
            }
        });

        // Enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Exposes JavaScriptInterface to the page as window.android, so the page's script can call
        // android.onComplete() once it has drawn the data.
        webView.addJavascriptInterface(new JavaScriptInterface(), "android");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Fixing the view at the A4 pixel size (1012 × 1432) lines up the rendered layout and the
        // captured bitmap with the PDF page size.
        webView.setLayoutParams(new FrameLayout.LayoutParams(A4.getWidth(), A4.getHeight()));

        // Loading this page triggers onPageFinished, which starts the whole chain of data, render
        // and print.
        webView.loadUrl("file:///android_asset/BoxScore/index.html");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onResume also runs on first start, while printing is still false; only a return after a
        // print job has launched closes the screen.
        if (printing)
            finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops loading and detaches both clients so that a late page callback cannot start
        // another data build for a destroyed activity.
        this.webView.stopLoading();
        this.webView.setWebViewClient(null);
        this.webView.setWebChromeClient(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        MenuItem item = menu.findItem(R.id.menu_item_share);

        // showPDF replaces this listener once a PDF exists; until then the listener does nothing.
        shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        shareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
            @Override
            public boolean onShareTargetSelected(ShareActionProvider source, Intent intent)
            {
                return false;
            }
        });
        return true;
    }

    private void startCall(final JsonObject matchData)
    {
        // evaluateJavascript has to be called on the WebView's thread, so the call that comes from
        // the loader thread is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run()
            {
                // The JSON object's string form is pasted in as the argument literal, as in
                // loadData({"timesTied":1,...}); the callback only logs.
                webView.evaluateJavascript("loadData("+String.valueOf(matchData)+");", new ValueCallback<String>()
                {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.e("MARK", "evaluateJavascript");
                    }
                });
            }
        });
    }

    /**
     * Runs on the background thread started from onPageFinished. Builds both teams' objects and
     * adds the per-team biggest lead and longest run from getMatchScoreData. Adds the match-wide
     * ties and lead changes at the root, then the configuration's court, period count and
     * durations and the match date.
     */
    private JsonObject loadMatchData()
    {
        // Info
        Match match = this.db.getMatchData(matchId);
        String local_team_id = this.db.getLocalTeamFromMatch(this.matchId);
        String visitor_team_id = this.db.getVisitorTeamFromMatch(this.matchId);

        // Escribe los datos del equipo local
        JsonObject jsonLocalTeam = loadTeamData(local_team_id);
        // Escribe los datos del equipo visitante
        JsonObject jsonVisitTeam = loadTeamData(visitor_team_id);

        // Info
        JsonObject jsonMain = new JsonObject();
        JsonObject data = getMatchScoreData();
        jsonMain.addProperty("timesTied", data.get("timesTied").getAsInt());
        jsonMain.addProperty("advantageChanges", data.get("advantageChanges").getAsInt());
        jsonLocalTeam.addProperty("biggestLead", data.get("localBiggestLead").getAsInt());
        jsonVisitTeam.addProperty("biggestLead", data.get("visitorBiggestLead").getAsInt());
        // The run is stored as a number and read back with getAsString, so the page receives it as
        // a string such as "7".
        jsonLocalTeam.addProperty("longestRun", data.get("localLongestRun").getAsString());
        jsonVisitTeam.addProperty("longestRun", data.get("visitorLongestRun").getAsString());

        // Datos del partido
        jsonMain.add("local", jsonLocalTeam);
        jsonMain.add("visitor", jsonVisitTeam);
        jsonMain.addProperty("court", this.configuration.getFieldType());
        jsonMain.addProperty("periods", this.configuration.getPeriod_num());
        jsonMain.addProperty("duration", this.configuration.getPeriod_duration());
        jsonMain.addProperty("extraTimeDuration", this.configuration.getExtratime_duration());
        jsonMain.addProperty("date", match.getDate());

        return jsonMain;
    }

    /**
     * Replays the ordered actions while keeping a running score for each side; any team id other
     * than localTeam counts as the visitor. Only codes 1P, MAT1 and TL (1 point), 2P and MAT (2)
     * and 3P (3) change anything; every other action is skipped.
     */
    private JsonObject getMatchScoreData()
    {
        // Variables para calcular
        int localBiggestLead = 0;
        int visitorBiggestLead = 0;
        int localLongestRun = 0;
        int visitorLongestRun = 0;
        int advantageChanges = 0;
        int timesTied = 0;
        int localScore = 0;
        int visitorScore = 0;
        // -1 means nobody has led yet, 0 the local side and 1 the visitor; a tie leaves it
        // unchanged.
        int lastLeader = -1;
        int localPointInRun = 0;
        int visitorPointInRun = 0;

        // Itera todos las acciones para calcular los datos detallados
        for (Action action : actions)
        {
            String teamId = action.getTeam_id();
            boolean score = false;
            int points = 0;
            switch (action.getAction_code())
            {
                case "1P":
                case "MAT1":
                case "TL":  // Tiro Libre
                    score = true;
                    points = 1;
                    if (teamId.equals(localTeam))
                        localScore += 1;
                    else
                        visitorScore +=1;
                    break;
                case "2P":
                case "MAT": // Tiro de 2 desde la bandeja multiplos
                    score = true;
                    points = 2;
                    if (teamId.equals(localTeam))
                        localScore += 2;
                    else
                        visitorScore +=2;
                    break;
                case "3P":
                    score = true;
                    points = 3;
                    if (teamId.equals(localTeam))
                        localScore += 3;
                    else
                        visitorScore +=3;
                    break;
                default:
                    break;
            }

            if (score)
            {
                // A run is the points one side scores with no basket by the other in between: each
                // basket adds to the scorer's run and resets the opponent's run to zero.
                if (teamId.equals(localTeam))
                {
                    localPointInRun += points;
                    if (localPointInRun > localLongestRun)
                        localLongestRun = localPointInRun;
                    visitorPointInRun = 0;
                }
                else
                {
                    visitorPointInRun += points;
                    if (visitorPointInRun > visitorLongestRun)
                        visitorLongestRun = visitorPointInRun;
                    localPointInRun = 0;
                }

                // Example: a local 2 makes 2-0, with lead 2 and lastLeader 0. A visitor 3 makes
                // 2-3, a lead change (1), with visitor lead 1. A local 1 makes 3-3, so timesTied
                // is 1 and lastLeader stays 1, and a later local lead counts as another change.
                // The first lead, from -1, is not a change.
                if (localScore > visitorScore)
                {
                    // Cambio de ventaja
                    if (lastLeader == 1)
                        advantageChanges++;
                    int diff = localScore-visitorScore;
                    if (diff > localBiggestLead)
                        localBiggestLead = diff;
                    lastLeader = 0;
                }
                else if (visitorScore > localScore)
                {
                    // Cambio de ventaja
                    if (lastLeader == 0)
                        advantageChanges++;
                    int diff = visitorScore-localScore;
                    if (diff > visitorBiggestLead)
                        visitorBiggestLead = diff;
                    lastLeader = 1;
                }
                else
                {
                    // Empate
                    timesTied++;
                }
            }
        }

        // Guarda todos los datos
        JsonObject json = new JsonObject();
        json.addProperty("localBiggestLead", localBiggestLead);
        json.addProperty("visitorBiggestLead", visitorBiggestLead);
        json.addProperty("localLongestRun", localLongestRun);
        json.addProperty("visitorLongestRun", visitorLongestRun);
        json.addProperty("advantageChanges", advantageChanges);
        json.addProperty("timesTied", timesTied);
        return json;
    }

    /**
     * Builds one team's object: the name, the zero-padded total and per-period scores, a fixed
     * colour string for the local or visitor side, a cumulative per-minute score series and the
     * players' box-score rows.
     */
    private JsonObject loadTeamData(String teamId)
    {
        JsonObject jsonTeam = new JsonObject();
        String localTeam = this.db.getLocalTeamFromMatch(this.matchId);
        int lastPeriod = db.getScoreSheetLastPeriod(matchId);

        // Nombre
        jsonTeam.addProperty("name", db.getTeamName(teamId));
        // Resultado general
        jsonTeam.addProperty("score", parseScore(db.getScoreSheetPoints(matchId, teamId)));

        //Resultado parcial
        JsonArray scoreInPeriods = new JsonArray();
        // Periods are 1-based in the database; there is one entry for each period up to the last
        // one played.
        for (int p=0; p<lastPeriod; p++)
            scoreInPeriods.add(parseScore(db.getScoreSheetPointsInPeriod(matchId, teamId, p+1)));
        jsonTeam.add("scoreInPeriods", scoreInPeriods);

        if (teamId.equals(localTeam)) // Equipo local
            jsonTeam.addProperty("color", "#696969");
        else // Equipo visitante
            jsonTeam.addProperty("color", "#939393");
        // Resultado por minutos
        List<HashMap<String, Integer>> pointsInTime = db.getPointsInTime(matchId, teamId);
        JsonArray scoreInTime = new JsonArray();
        // Entries hold period, minute and the points scored in that minute. Only minutes with data
        // come back, so the block below pads the missing minutes with zero entries before summing;
        // with no entries at all the series stays empty.
        if (pointsInTime.size() > 0)
        {
            int num_periods = configuration.getPeriod_num();
            int period_duration = configuration.getPeriod_duration();
            int extratime_duration = configuration.getExtratime_duration();
            int totalPeriods = db.getScoreSheetLastPeriod(matchId);
            String lastActionTime = db.getScoreSheetLastActionTime(matchId, totalPeriods);
            int lastActionTimeMin = 0;

            // Only a five-character value is used, with its first two characters read as the
            // minute, so "03:12" gives 3. Anything else leaves 0, and the last period is then
            // padded in full.
            if (lastActionTime != null && lastActionTime.length() == 5)
                lastActionTimeMin = Integer.parseInt(lastActionTime.substring(0, 2));

            // Entries of the periods already filled: each holds its own length in minutes.
            int duration, filled = 0;
            for (int p=0; p<totalPeriods; p++)
            {
                // duration is the period's highest minute index, since minutes count down to 0: a
                // 10-minute period runs from 9 to 0.
                if (p < num_periods)
                    duration = period_duration-1;
                else
                    duration = extratime_duration-1;

                // Permite corregir el tiempo del ultimo periodo
                int st = duration +1;
                // In the last period only the minutes down to the last action's minute are padded.
                // Example: duration 9 and a last action at minute 3 give st = 10 - 2 = 8, so
                // minutes 9 down to 2.
                if (p+1 == totalPeriods && lastActionTimeMin != 0)
                    st = (duration +1)-(lastActionTimeMin-1);

                for (int i=0; i<st; i++)
                {
                    boolean exists = false;
                    int min = duration - i;
                    int tmpMin, tmpPeriod;

                    // Linear scan for an entry with this period and minute; the cost grows with
                    // periods × minutes × entries.
                    for (int pointsInTimeIndex=0; pointsInTimeIndex<pointsInTime.size(); pointsInTimeIndex++)
                    {
                        HashMap<String, Integer> scoreInMinute = pointsInTime.get(pointsInTimeIndex);
                        tmpPeriod = scoreInMinute.get("period");
                        tmpMin = scoreInMinute.get("minute");

                        if (tmpPeriod == (p+1) && tmpMin == min)
                        {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists)
                    {
                        HashMap<String, Integer> empty = new HashMap<>();
                        empty.put("minute", min);
                        empty.put("period", p+1);
                        empty.put("score", 0);
                        // The insert index assumes the list is ordered by period and then by
                        // minute counting down, and that the earlier periods hold filled entries.
                        pointsInTime.add(filled + i, empty);
                    }
                }
                // Moves past this period's full length, e.g. to 10 after a first 10-minute period,
                // so the next period's inserts start after it.
                filled += duration +1;
            }

            // Turns per-minute points into a running total: minute scores 2, 0, 3 give 2, 2, 5.
            int acum = 0;
            HashMap<String, Integer> scoreInMinute;
            for (int i=0; i<pointsInTime.size(); i++)
            {
                scoreInMinute = pointsInTime.get(i);
                acum += scoreInMinute.get("score");
                scoreInTime.add(acum);
            }
        }
        jsonTeam.add("scoreInTime", scoreInTime);

        //Jugadores
        JsonArray players = new JsonArray();
        // Rows keep the order getBoxScorePlayers returns. Names are upper-cased and total rebounds
        // summed here, not in the model.
        List<BoxScorePlayer> boxScorePlayerList = getBoxScorePlayers(teamId);
        for(BoxScorePlayer player : boxScorePlayerList)
        {
            JsonObject jsonBoxScorePlayer = new JsonObject();
            jsonBoxScorePlayer.addProperty("dorsal", player.getDorsal());
            jsonBoxScorePlayer.addProperty("name", player.getName().toUpperCase());
            jsonBoxScorePlayer.addProperty("initial", player.isInitial());
            jsonBoxScorePlayer.addProperty("minutes", player.getMinutes());
            jsonBoxScorePlayer.addProperty("points1", player.getPoints1Make());
            jsonBoxScorePlayer.addProperty("points1Missed", player.getPoints1Missed());
            jsonBoxScorePlayer.addProperty("points2", player.getPoints2Make());
            jsonBoxScorePlayer.addProperty("points2Missed", player.getPoints2Missed());
            jsonBoxScorePlayer.addProperty("points3", player.getPoints3Make());
            jsonBoxScorePlayer.addProperty("points3Missed", player.getPoints3Missed());
            jsonBoxScorePlayer.addProperty("freeThrows", player.getFreeThrows());
            jsonBoxScorePlayer.addProperty("freeThrowsMissed", player.getFreeThrowsMissed());
            jsonBoxScorePlayer.addProperty("points", player.getPoints());
            jsonBoxScorePlayer.addProperty("offensiveRebounds", player.getOffensiveRebounds());
            jsonBoxScorePlayer.addProperty("defensiveRebounds", player.getDefensiveRebounds());
            jsonBoxScorePlayer.addProperty("totalRebounds", player.getOffensiveRebounds()+player.getDefensiveRebounds());
            jsonBoxScorePlayer.addProperty("assists", player.getAssists());
            jsonBoxScorePlayer.addProperty("stoles", player.getStoles());
            jsonBoxScorePlayer.addProperty("turnovers", player.getTurnovers());
            jsonBoxScorePlayer.addProperty("fouls", player.getFouls());
            jsonBoxScorePlayer.addProperty("receivedFouls", player.getReceivedFouls());
            jsonBoxScorePlayer.addProperty("blocks", player.getBlocks());
            jsonBoxScorePlayer.addProperty("receivedBlocks", player.getReceivedBlocks());
            jsonBoxScorePlayer.addProperty("plusMinus", player.getPlusMinus());
            jsonBoxScorePlayer.addProperty("appreciation", player.getAppreciation());

            players.add(jsonBoxScorePlayer);
        }
        jsonTeam.add("players", players);

        return jsonTeam;
    }

    /**
     * Pads to two digits: 7 becomes "07", and 12 stays "12".
     */
    private String parseScore(int score)
    {
        return score < 10 ? "0"+Integer.toString(score) :Integer.toString(score);
    }

    /**
     * Makes one BoxScorePlayer for each score-sheet player of the team. Played minutes come from
     * entry and exit times, and each stat is a database count of one action code. Plus/minus comes
     * from getScoreSheetPlayerRate, and appreciation is a sum over those counts.
     */
    public List<BoxScorePlayer> getBoxScorePlayers(String teamId)
    {
        Configuration config = db.getConfiguration(db.getConfigurationId(matchId));
        List<ScoreSheetPlayer> scoreSheetPlayers = db.getScoreSheetPlayersFromTeam(matchId, teamId);
        List<BoxScorePlayer> boxScorePlayers = new ArrayList<>();

        for (ScoreSheetPlayer _player : scoreSheetPlayers)
        {
            BoxScorePlayer player = new BoxScorePlayer();
            String id = _player.getPlayer_id();
            String name = _player.getName();
            String lastName = _player.getLastName();
            // The full name joins first and last name with a space; a null or empty last name
            // leaves the first name alone.
            if (lastName == null || lastName.equals(""))
                player.setName(name);
            else
                player.setName(name + " " + lastName);
            boolean initial = _player.isStarting();
            player.setInitial(initial);
            player.setDorsal(_player.getDorsal());

            //Minutos jugados
            List<Pair<Integer, Long>> in = db.getScoreSheetPlayerInTimes(matchId, teamId, id);
            // Entry and exit lists hold pairs of period and clock time in milliseconds; the
            // same-period subtraction start minus end treats clock times as counting down within a
            // period.
            List<Pair<Integer, Long>> out = db.getScoreSheetPlayerOutTimes(matchId, teamId, id);

            int regularPeriods = config.getPeriod_num();
            // Period lengths in milliseconds, so 10 minutes gives 600000.
            long period = (long)(config.getPeriod_duration() * 1000*60);
            long extra_period = (long)(config.getExtratime_duration() * 1000*60);
            int totalPeriods = db.getScoreSheetLastPeriod(matchId);
            long end_time = period; //si no hay acciones, se asume que el partido ha gastado el tiempo de un periodo

            //Si hay acciones, se usa el registro de tiempo de accion para calcular el tiempo gastado
            if (actions.size() > 0)
            {
                String lastActionTime = db.getScoreSheetLastActionTime(matchId, totalPeriods);
                if (lastActionTime != null)
                    end_time = Utils.minuteSecondFormat.parseMillis(lastActionTime);
            }

            int total = 0;
            // Starters have no recorded entry, so one is inserted at period 1 with the full period
            // length on the clock.
            if (player.isInitial())//añade el primer minuto, insertado manualmente para evitar problemas
                in.add(0, new Pair<>(1, period));

            // A player still on court gets an exit at the last period and end_time, so entries and
            // exits pair up by index.
            if (in.size() > out.size()) //Ha entrado y no ha salido todavia
                out.add(new Pair<>(totalPeriods, end_time));

            try
            {
                //Realiza calculo del tiempo jugado
                for (int index=0; index < in.size(); index++)
                {
                    Pair<Integer, Long> start = in.get(index);
                    Pair<Integer, Long> end = out.get(index);

                    // Within one period the time played is entry minus exit clock. Across periods,
                    // 10-minute periods give an example: entering in period 1 at 05:00 (300000)
                    // and leaving in period 2 at 08:00 (480000) make diff 1, so 300000 + 600000 -
                    // 480000 = 420000, or 7 minutes. The extra period length is used when the exit
                    // falls after the regular periods.
                    if (start.first.intValue() == end.first.intValue())
                        total += (start.second-end.second);
                    else
                    {
                        int diff = end.first-start.first;
                        if (end.first <= regularPeriods)
                            total += start.second + (diff * period) - end.second;
                        else
                            total += start.second + (diff * extra_period) - end.second;
                    }
                }
                // total is an int of milliseconds, printed as minutes and seconds. Any exception
                // here, such as an index beyond the exit list, leaves the minutes unset, and the
                // player is still added.
                player.setMinutes(Utils.minuteSecondFormat.print(Math.abs(total)));
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // Each count is one database query filtered by match, team, player and action code;
            // the codes ending in F are treated as misses.
            int points1 = db.getScoreSheetActionsCount(matchId, teamId, id, "1P");
            int points1Missed = db.getScoreSheetActionsCount(matchId, teamId, id, "1PF");
            player.setPoints1Make(points1);
            player.setPoints1Missed(points1Missed);

            int points2 = db.getScoreSheetActionsCount(matchId, teamId, id, "2P");
            int points2Missed = db.getScoreSheetActionsCount(matchId, teamId, id, "2PF");
            player.setPoints2Make(points2);
            player.setPoints2Missed(points2Missed);

            int points3 = db.getScoreSheetActionsCount(matchId, teamId, id, "3P");
            int points3Missed = db.getScoreSheetActionsCount(matchId, teamId, id, "3PF");
            player.setPoints3Make(points3);
            player.setPoints3Missed(points3Missed);

            int free_throws = db.getScoreSheetActionsCount(matchId, teamId, id, FreeThrow.MAKE.toString());
            int free_throwsMissed = db.getScoreSheetActionsCount(matchId, teamId, id, FreeThrow.MISSED.toString());
            player.setFreeThrows(free_throws);
            player.setFreeThrowsMissed(free_throwsMissed);

            // Each MAT counts 2 points and each MAT1 1, as in the match score.
            int points = points1 + (points2 * 2) + (points3 * 3)
                    + (db.getScoreSheetActionsCount(matchId, teamId, id, "MAT")*2)
                    + db.getScoreSheetActionsCount(matchId, teamId, id, "MAT1") + free_throws;
            player.setPoints(points);

            int off_rebounds = db.getScoreSheetActionsCount(matchId, teamId, id, "REBOF");
            int def_rebounds = db.getScoreSheetActionsCount(matchId, teamId, id, "REBDF");
            player.setOffensiveRebounds(off_rebounds);
            player.setDefensiveRebounds(def_rebounds);

            int assists = db.getScoreSheetActionsCount(matchId, teamId, id, "AST");
            player.setAssists(assists);

            int stoles = db.getScoreSheetActionsCount(matchId, teamId, id, "RB");
            player.setStoles(stoles);

            int turnovers = db.getScoreSheetActionsCount(matchId, teamId, id, "PRD");
            player.setTurnovers(turnovers);

            // The four foul codes are summed in a single query.
            int fouls = db.getScoreSheetActionsCount(matchId, teamId, id, "FOUL", "TFOUL", "UNFOUL", "DISQFOUL");
            player.setFouls(fouls);

            int receivedFouls = db.getScoreSheetActionsCount(matchId, teamId, id, "RFOUL");
            player.setReceivedFouls(receivedFouls);

            int blocks = db.getScoreSheetActionsCount(matchId, teamId, id, "TAP");
            player.setBlocks(blocks);

            int receivedBlocks = db.getScoreSheetActionsCount(matchId, teamId, id, "RTAP");
            player.setReceivedBlocks(receivedBlocks);

            // Plus/minus replays the whole action list for this player, starting from the starter
            // flag.
            int rate = getScoreSheetPlayerRate(teamId, id, player.isInitial());
            player.setPlusMinus(rate);

            // Adds points, assists, both kinds of rebound, blocks, received fouls and steals. It
            // then subtracts missed two- and three-point shots, missed free throws, turnovers,
            // received blocks and fouls. Example: 10 points plus 13 positive actions minus 9
            // negatives gives 14.
            int appreciation = points + (assists + off_rebounds + def_rebounds + blocks + receivedFouls + stoles)
                    - ((points2Missed + points3Missed + free_throwsMissed) + turnovers + receivedBlocks + fouls);
            player.setAppreciation(appreciation);
            boxScorePlayers.add(player);
        }

        return boxScorePlayers;
    }

    /**
     * The initial flag acts as "on court". While it is true, each scoring action adds its points
     * when scored by team_id and subtracts them when scored by the other side. A swap sets the
     * flag true when this player comes in and false when they go out. Example: on court, own team
     * scores 2 and opponent 3, giving -1; after the player is swapped out, later baskets are
     * ignored.
     */
    public int getScoreSheetPlayerRate(String team_id, String player_id, boolean initial)
    {
        int rate = 0;
        for (Action action : actions)
        {
            String teamId = action.getTeam_id();
            switch (action.getAction_code())
            {
                case "1P":
                case "MAT1":
                case "TL":  // Tiro Libre
                    if (initial)
                    {
                        if (teamId.equals(team_id))
                            rate += 1;
                        else
                            rate -= 1;
                    }
                    break;
                case "2P":
                case "MAT": // Tiro de 2 desde la bandeja multiplos
                    if (initial)
                    {
                        if (teamId.equals(team_id))
                            rate += 2;
                        else
                            rate -= 2;
                    }
                    break;
                case "3P":
                    if (initial)
                    {
                        if (teamId.equals(team_id))
                            rate += 3;
                        else
                            rate -= 3;
                    }
                    break;
                case "SW":
                    // Actions coded SW are cast to Swap, so every action with this code has to be
                    // a Swap instance.
                    Swap swap = ((Swap)action);

                    if (player_id.equals(swap.getPlayer_in_id()))
                        initial = true;
                    else if (player_id.equals(swap.getPlayer_out_id()))
                        initial = false;
                    break;
                default:
                    break;
            }
        }
        return rate;
    }

    /**
     * Overwrites data.json in the public Downloads folder with the given text as UTF-8; failures
     * are only printed.
     */
    private void writeJSON(String json)
    {
        try
        {
            File file = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "data.json");
            FileOutputStream stream = new FileOutputStream (file,
                    false);
            stream.write(json.getBytes(Charset.forName("UTF-8")));
            stream.close();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the page asset line by line and joins the lines with no separator, so line breaks are
     * dropped; returns null if reading fails.
     */
    private String loadHTML()
    {
        String indexHTML = null;
        try
        {
            StringBuilder buf=new StringBuilder();
            InputStream js = getAssets().open("BoxScore/index.html");
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(js, StandardCharsets.UTF_8));
            String s;

            while ((s=in.readLine()) != null)
                buf.append(s);

            in.close();

            indexHTML = buf.toString();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return indexHTML;
    }

    /**
     * Widens the page's first div-main element to 1012px, the A4 pixel width. Only in the script's
     * callback, after the style change has run, does it create a print adapter named by the match
     * id and start the job with the fixed attributes.
     */
    public void onWebPrintJob(final WebView webView)
    {
        webView.evaluateJavascript("document.getElementsByClassName('div-main')[0].style.width = '1012px';", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s)
            {
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(matchId);
                printManager.print(getString(R.string.app_name) + " - " + matchId, printAdapter, printAttributes);
                printing = true;
            }
        });
    }

    /**
     * Renders the PDF on the calling thread, then posts sharing to the main looper. A failure
     * shows the exception's message in a toast and closes the activity.
     */
    public void onPrintPDF(View view)
    {
        try
        {
            final File file = printPDF(webView);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run()
                {
                    showPDF(file);
                }
            });
        } catch (Exception ex)
        {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private File printPDF(final WebView webView) throws IOException
    {
        String jobName = matchId + ".pdf";
        // Saved as the match id plus ".pdf" in the public Downloads folder, replacing any earlier
        // file of that name.
        File file = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), jobName);
        printPDF(webView, new FileOutputStream(file, false));
        return file;
    }

    /**
     * Writes a one-page document. The page is A4 scaled by 1.7 (1012 × 1432 units) and holds the
     * WebView's bitmap drawn at its origin. The document is then written to the stream and closed.
     */
    private void printPDF(final WebView webView, final FileOutputStream stream) throws IOException
    {
        // open a new document
        PdfDocument document = new PdfDocument();

        // create a page info with attributes
        final Size size = A4;
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(size.getWidth(), size.getHeight(), 1).create();

        // create a new page from the PageInfo
        PdfDocument.Page page = document.startPage(pageInfo);

        // draw the rendered web view into the page
        Canvas canvas = page.getCanvas();

        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Bitmap content_render = bitmapFromWebView(webView);
        canvas.drawBitmap(content_render, 0, 0, paint);

        // finish the page
        document.finishPage(page);

        // write the document content
        document.writeTo(stream);

        // close the document
        document.close();
    }

    private Bitmap bitmapFromWebView(WebView webView)
    {
        // The bitmap takes the view's measured size, which matches the page only when the view was
        // measured at its A4 layout size. RGB_565 uses two bytes per pixel, about 2.9 MB at 1012 ×
        // 1432.
        Bitmap content = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(content);

        // Relies on enableSlowWholeDocumentDraw from onCreate to draw content outside the visible
        // area.
        webView.draw(c);
        return content;
    }

    private void showPDF(File file)
    {
        // A file Uri of the saved PDF goes out as the send intent's stream extra.
        Uri fileUri = Uri.fromFile(file);

        Intent intent = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, fileUri);
        // Replaces the listener that does nothing. A target whose component name contains
        // ".printservice" is sent to onWebPrintJob, so printing goes through the WebView's own
        // print adapter rather than the PDF.
        shareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener()
        {
            @Override
            public boolean onShareTargetSelected(ShareActionProvider source, Intent intent)
            {
                String shareTarget = intent.getComponent().flattenToShortString();
                if (shareTarget.contains(".printservice"))
                {
                    onWebPrintJob(webView);
                }
                return false;
            }
        });
        shareActionProvider.setShareIntent(intent);
    }

    /**
     * Bridge object exposed to the page as "android"; only methods marked JavascriptInterface can
     * be reached from the page's script.
     */
    private class JavaScriptInterface
    {
        /**
         * JavascriptInterface methods are called on a WebView background thread, so the print job
         * is posted to the main looper. Each call starts a new print job.
         */
        @JavascriptInterface
        public void onComplete()
        {
            Log.e("MARK", "onComplete");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run()
                {
                    onWebPrintJob(webView);
                }
            });
        }
    }
}
