/*
 * Registers a batch of scoresheet players with the server as actions on a background thread.
 * doInBackground reads the period duration for the first player's match and builds one "PL" action
 * per player, plus a "SWIN" action for each player whose playing status is 1. It posts the whole
 * list to "/actions" in one request and waits for the reply. onPostExecute forwards the same array
 * or an Error to the callback; the public constructor sets none, so only the private one can
 * attach a listener.
 */
package nbn23.scoresheetintg.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.network.HTTPRequest;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.Crypto;

public class SendPlayerTask extends AsyncTask<Void, Void, Pair<ScoreSheetPlayer[], Error>> {

    interface SendPlayersCallback {
        void onFinish(ScoreSheetPlayer[] scoreSheetPlayers);
        void onError(Error error);
    }


    private SendPlayersCallback sendPlayersCallback;
    private ScoreSheetPlayer[] scoreSheetPlayers;

    public SendPlayerTask(ScoreSheetPlayer... scoreSheetPlayers) {
        this(null, scoreSheetPlayers);
    }

    private SendPlayerTask(SendPlayersCallback sendPlayersCallback, ScoreSheetPlayer ...scoreSheetPlayers) {
        super();
        this.sendPlayersCallback = sendPlayersCallback;
        this.scoreSheetPlayers = scoreSheetPlayers;
    }

    @Override
    protected Pair<ScoreSheetPlayer[], Error> doInBackground(Void... params) {

        try {

            JsonArray actionsToSend = new JsonArray();

            // The duration comes from the first player's match and is used as the time of every
            // action in the batch; an empty array throws here and is returned as an Error.
            long duration = DatabaseHelper.sharedHelper().getPeriodDuration(scoreSheetPlayers[0].getMatch_id());

            for (ScoreSheetPlayer scoreSheetPlayer : scoreSheetPlayers) {

                // The id input joins match, team and player ids with a suffix. For match "m1",
                // team "t1" and player "p9" it is "m1t1p9PL", so resending the same player gives
                // the same input.
                String id = Crypto.UUID(scoreSheetPlayer.getMatch_id() + scoreSheetPlayer.getTeam_id() + scoreSheetPlayer.getPlayer_id() + "PL");


                JsonObject player = new JsonObject();
                player.addProperty("id",  id);
                player.addProperty("match_id",  scoreSheetPlayer.getMatch_id());
                player.addProperty("team_id", scoreSheetPlayer.getTeam_id());
                player.addProperty("member_id", scoreSheetPlayer.getPlayer_id());
                player.addProperty("player_dorsal",  scoreSheetPlayer.getDorsal());
                player.addProperty("player_name",  scoreSheetPlayer.getName() );
                player.addProperty("player_last_name",  scoreSheetPlayer.getLastName());
                player.addProperty("team_type",  scoreSheetPlayer.getTeam_type());
                player.addProperty("license",  scoreSheetPlayer.getLicense());
                // The playing status is sent as is; a value of 1 also adds the substitution-in
                // action below.
                player.addProperty("startinglineup",  scoreSheetPlayer.getPlayingStatus());
                // The captain, sanctioned, added and player_created booleans are all encoded as 1
                // or 0.
                player.addProperty("captain", scoreSheetPlayer.isCaptain() ? 1 : 0);
                player.addProperty("action_code",  "PL");
                player.addProperty("time",  duration);
                player.addProperty("period",  1);
                player.addProperty("sanctioned",  scoreSheetPlayer.isSanctioned() ? 1 : 0);
                player.addProperty("added",  scoreSheetPlayer.isAdded() ? 1 : 0);
                player.addProperty("player_created",  scoreSheetPlayer.isCreated() ? 1 : 0);
                // member_type is the enum's ordinal, so reordering the MemberType constants
                // changes what the server receives.
                player.addProperty("member_type",  MemberType.PLAYER.ordinal());
                player.addProperty("device_id",  DigitalScoreSheet.androidID);
                // now is the device clock at build time, read separately for each action.
                player.addProperty("now" ,  System.currentTimeMillis());

                actionsToSend.add(player);


                // Starting players also get a substitution-in action
                if(scoreSheetPlayer.getPlayingStatus() == 1) {

                    // Same id inputs as the PL action but with a "SWIN" suffix, e.g. "m1t1p9SWIN",
                    // so the two actions get distinct ids.
                    String swinID = Crypto.UUID(scoreSheetPlayer.getMatch_id() + scoreSheetPlayer.getTeam_id() + scoreSheetPlayer.getPlayer_id() + "SWIN");


                    JsonObject swin = new JsonObject();
                    swin.addProperty("id",  swinID);
                    swin.addProperty("match_id",  scoreSheetPlayer.getMatch_id());
                    swin.addProperty("team_id", scoreSheetPlayer.getTeam_id());
                    swin.addProperty("team_type",  scoreSheetPlayer.getTeam_type());
                    swin.addProperty("license",  scoreSheetPlayer.getLicense());
                    swin.addProperty("member_id", scoreSheetPlayer.getPlayer_id());
                    swin.addProperty("player_dorsal",  scoreSheetPlayer.getDorsal());
                    swin.addProperty("player_name",  scoreSheetPlayer.getName() );
                    swin.addProperty("player_last_name",  scoreSheetPlayer.getLastName());
                    swin.addProperty("action_code",  "SWIN");
                    swin.addProperty("time",  duration);
                    // Like the PL action, this one is placed in period 1 at the period duration.
                    swin.addProperty("period",  1);
                    swin.addProperty("member_type",  MemberType.PLAYER.ordinal());
                    swin.addProperty("device_id",  DigitalScoreSheet.androidID);
                    swin.addProperty("now" ,  System.currentTimeMillis());

                    actionsToSend.add(swin);
                }



            }


            JsonObject data = new JsonObject();
            data.add("actions", ION.getParser().toJsonTree(actionsToSend));

            HTTPRequest httpRequest = (HTTPRequest) ION.request("/actions", data);

            // Blocks until the server answers; a null or unparseable reply throws into the catch.
            JsonObject response = httpRequest.syncStart(JsonObject.class);

            Log.d("MARK", "sent -> " + response);

            // The single reply decides for the whole batch, PL and SWIN actions alike; only "sent"
            // equal to 1 is success.
            if (response.has("sent") && response.get("sent").getAsInt() == 1) {
                return new Pair<>(scoreSheetPlayers, null);
            }

            Error error = new Error(DigitalScoreSheet.getContext().getResources().getString(R.string.error_conexion));
            return new Pair<>(null, error);
        } catch (Throwable e) {
            Error error = new Error(e);
            return new Pair<>(null, error);
        }
    }

    @Override
    protected void onPostExecute(Pair<ScoreSheetPlayer[], Error> result) {

        // Runs on the UI thread after doInBackground; a null callback drops the result.
        if(sendPlayersCallback == null) {
            return;
        }

        if (result.first != null) {
            sendPlayersCallback.onFinish(result.first);
        } else {
            sendPlayersCallback.onError(result.second);
        }
    }

}
