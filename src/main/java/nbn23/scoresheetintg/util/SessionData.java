/*
 * Keeps the app's session and settings in one private SharedPreferences file named "preferences":
 * ids, the signed-in user, team names, display flags, the JWT map and the server URL. A single
 * instance is built when the class loads, from DigitalScoreSheet.getContext(), and is handed out
 * through sharedSession(). Every setter writes one or a few keys and calls apply(), so the new
 * value can be read at once while the disk write happens later. Every getter reads a key back with
 * a fixed default. The object holds nothing but the context, so every read sees the latest write.
 */
package nbn23.scoresheetintg.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.models.User;

import org.json.JSONObject;

public class SessionData {

    /**
     * Built during class initialization, so the context must already be available the first time
     * SessionData is used.
     */
    private static SessionData sharedSession = new SessionData(DigitalScoreSheet.getContext());
    public static SessionData sharedSession() {
        return sharedSession;
    }

    private SessionData(Context context){
        this.context = context;
    }

    private Context context;

    /**
     * saveSSId, saveMatchId and saveAndroidId each store one string. Passing null removes the key,
     * so the matching getter returns its default.
     */
    public void saveSSId(String ssId){

        // getApplicationContext() here and the plain context elsewhere open the file of the same
        // name, so all these values share one store.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ssId", ssId);
        editor.apply();
    }

    public void saveMatchId(String matchId){

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("matchId", matchId);
        editor.apply();
    }

    public void saveAndroidId(String androidId){

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("androidId", androidId);
        editor.apply();
    }

    /**
     * Writes the same id, name and type keys that saveUser writes, so whichever runs last wins.
     */
    public void saveDataUser(String id, String user, String name, int type){

        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("id", id);
        editor.putString("user", user);
        editor.putString("name", name);
        editor.putInt("type", type);
        editor.apply();
    }

    /**
     * Team names read back as empty strings until they are saved.
     */
    public void saveTeams(String localTeam, String visitorTeam){

        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("local_team", localTeam);
        editor.putString("visitor_team", visitorTeam);
        editor.apply();
    }

    /**
     * A missing id reads as null here and in the ssId and matchId getters, whereas getUserId and
     * the team getters fall back to an empty string.
     */
    public String getAndroidId(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getString("androidId", null);
    }

    public String getSSId(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getString("ssId", null);
    }

    public String getMatchId(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getString("matchId", null);
    }

    public String getUserId(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getString("id", "");
    }

    public String getLocalTeam(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getString("local_team", "");
    }

    public String getVisitorTeam(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getString("visitor_team", "");
    }

    /**
     * Removes every key, including the display flags, the JWT and the server URL, so afterwards
     * getServerURL returns its default again.
     */
    public void clear(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public void saveUser(User user){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("id", user.getId());
        editor.putString("projectKey", user.getProjectKey());
        editor.putString("name", user.getName());
        editor.putString("email", user.getEmail());
        // The password key is deleted rather than written, so getUser afterwards returns an empty
        // password.
        editor.remove("password");
        editor.putString("website", user.getWebsite());
        editor.putInt("type", user.getType());
        editor.apply();
    }

    /**
     * Never returns null. Absent keys become empty strings and type becomes -1, so after clear()
     * this gives a User with every string empty and type -1.
     */
    public User getUser(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String id = prefs.getString("id", "");
        String projectKey = prefs.getString("projectKey", "");
        String name = prefs.getString("name", "");
        String email = prefs.getString("email", "");
        String password = prefs.getString("password", "");
        String website = prefs.getString("website", "");
        int type = prefs.getInt("type", -1);
        User user = new User(id,name,password,projectKey,email);
        user.setWebsite(website);
        user.setType(type);
        return user;
    }

    /**
     * Each of the four display flags reads as false until it is set.
     */
    public boolean getReverseField(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("reverseField", false);
    }

    public void setReverseField(boolean reverseField){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("reverseField", reverseField);
        editor.apply();
    }

    public boolean getReversePanel(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("reversePanel", false);
    }

    public void setReversePanel(boolean reversePanel){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("reversePanel", reversePanel);
        editor.apply();
    }

    public boolean getActionColors(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("actionColors", false);
    }

    public void setActionColors(boolean actionColors){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("actionColors", actionColors);
        editor.apply();
    }

    public boolean getRemoteScoreboard(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("remoteScoreboard", false);
    }

    public void setRemoteScoreboard(boolean remoteScoreboard){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("remoteScoreboard", remoteScoreboard);
        editor.apply();
    }

    /**
     * Returns null when no JWT was stored. Otherwise Gson parses the JSON object that setJWT wrote
     * back into a string map.
     */
    public Map<String, String> getJWT(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String jwt = prefs.getString("JWT", null);
        if(jwt != null){
            Type mapType = new TypeToken<Map<String, String>>() {}.getType();
            return new Gson().fromJson(jwt, mapType);
        }
        return null;
    }

    public void setJWT(Map<String, String> data){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The map is written as one JSON object string, for example {"token":"abc"}, so getJWT can
        // rebuild it.
        editor.putString("JWT", new JSONObject(data).toString());
        editor.apply();
    }

    public String getServerURL(){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // Without a stored URL, the first entry of ServerModeValues is used.
        return prefs.getString("serverURL", context.getResources().getStringArray(R.array.ServerModeValues)[0]);
    }

    public void setServerURL(String url){
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("serverURL", url);
        editor.apply();
    }

    public String getScorecardURL(){
        String[] servers = context.getResources().getStringArray(R.array.ServerModeValues);
        String[] scorecards = context.getResources().getStringArray(R.array.ScorecardUrls);
        // ServerModeValues and ScorecardUrls are parallel arrays: the current server's index picks
        // the scorecard URL. For example, a server URL equal to the second entry returns the
        // second scorecard URL. The stored URL must be one of the listed servers, because indexOf
        // gives -1 otherwise and the array access throws.
        return scorecards[Arrays.asList(servers).indexOf(getServerURL())];
    }
}
