/*
 * Shows a match scorecard in a WebView that renders a bundled HTML page, chosen by the scoreboard
 * type passed in the intent. After the page finishes loading, startCall builds the match data on a
 * background thread through Integration.getData. It then hands that data to the page's JavaScript
 * load function on the main thread. Some types lock the screen to portrait, and immersive full
 * screen is applied at creation and again whenever the window regains focus. Both the orientation
 * and the asset folder come from the "scoreboardType" extra.
 */
package nbn23.scoresheetintg.activities;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.dramevan.utils.activities.CoordinatorActivity;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.ScoreboardType;
import nbn23.scoresheetintg.managers.Integration;

public class ScorecardActivity extends CoordinatorActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Immersive mode and orientation are set before the content view is inflated.
        immersiveMode();
        setOrientation();
        setContentView(R.layout.activity_scorecard);

        webView = findViewById(R.id.web_view);

        /*Show logs of javascript console messages*/
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage)
            {
                // JavaScript console output goes to the log under the tag "MARK", with the script
                // line number prefixed.
                Log.d("MARK", consoleMessage.lineNumber() + " - " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });



        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Data is sent only after the page has finished loading, so the page's load
                // function exists when it is called. Without extras no data is requested.
                if (getIntent().getExtras() != null) {
                    String matchId = getIntent().getExtras().getString("matchId");
                    startCall(matchId);
                }

            }

        });
        // JavaScript must be enabled for the load call, and the file access settings let the asset
        // page reach other local files.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);

        // The asset folder is named by the type's shortName, and each type has its own index.html.
        String url = "file:///android_asset/Scorecards/" + getScorecardType().shortName() + "/index.html";
        webView.loadUrl(url);

    }

    private void setOrientation()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ScoreboardType scorecardType = ScoreboardType.fromValue(extras.getInt("scoreboardType"));
            // Only these three types force portrait, and every other type keeps the default
            // orientation.
            if (scorecardType == ScoreboardType.FIVE_V_FIVE || scorecardType == ScoreboardType.FIBA || scorecardType == ScoreboardType.INFANTIL) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public  void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // System bars can come back while the window lacks focus, so the flags are set again on
        // regaining it.
        if (hasFocus) {
            immersiveMode();
        }
    }

    private void immersiveMode()
    {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the clients stops onPageFinished from starting a data load for an activity
        // that has been destroyed.
        webView.stopLoading();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
    }

    private ScoreboardType getScorecardType()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return ScoreboardType.fromValue(extras.getInt("scoreboardType"));
        }
        // With no extras the page and orientation fall back to FIVE_V_FIVE.
        return ScoreboardType.FIVE_V_FIVE;
    }

    private void startCall(String matchId)
    {
        new Thread(() -> {

            // getData runs off the main thread, while the WebView calls below must run on the main
            // looper.
            final JsonObject data = Integration.getData(ScorecardActivity.this, matchId, getScorecardType());
            // The JsonObject is concatenated as JSON text, giving a call like load({...}); and the
            // view becomes visible when the script returns.
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript("load(" + data + ");", value -> webView.setVisibility(View.VISIBLE)));

        }).start();
    }
}
