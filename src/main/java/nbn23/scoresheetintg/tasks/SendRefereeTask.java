/*
 * Sends a batch of referees to the server as "S_OFFICIAL" actions from a background thread.
 * doInBackground builds one JSON action per referee, posts them together to "/actions" and blocks
 * for the reply. onPostExecute then hands the array to onFinish or an Error to onError. Unlike the
 * player and delegate actions, these carry no team, time or period fields.
 */
package nbn23.scoresheetintg.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.network.HTTPRequest;
import nbn23.scoresheetintg.network.ION;

public class SendRefereeTask extends AsyncTask<Void, Void, Pair<Referee[], Error>> {

    public interface SendRefereesCallback {
        void onFinish(Referee[] referees);
        void onError(Error error);
    }

    private SendRefereesCallback sendRefereesCallback;
    private Referee[] referees;

    /**
     * Without a callback the task still sends, but its outcome only shows up in the log.
     */
    public SendRefereeTask(Referee... referees) {
        this(null, referees);
    }

    public SendRefereeTask(SendRefereesCallback sendRefereesCallback, Referee ...referees) {
        super();
        this.sendRefereesCallback = sendRefereesCallback;
        this.referees = referees;
    }

    @Override
    protected Pair<Referee[], Error> doInBackground(Void... params) {

        try {

            JsonArray actionsToSend = new JsonArray();

            for (Referee referee : referees) {

                JsonObject refereeToSend = new JsonObject();
                // The referee's own id is used both as the action id and as member_id.
                refereeToSend.addProperty("id", referee.getId());
                refereeToSend.addProperty("device_id", DigitalScoreSheet.androidID);
                refereeToSend.addProperty("match_id", referee.getMatchId());
                refereeToSend.addProperty("member_id", referee.getId());
                refereeToSend.addProperty("player_name", referee.getName());
                refereeToSend.addProperty("player_last_name", referee.getLastName());
                refereeToSend.addProperty("license", referee.getLicense());
                refereeToSend.addProperty("action_code", "S_OFFICIAL");
                // member_role is taken from the role's getValue().
                refereeToSend.addProperty("member_role", referee.getRole().getValue());

                actionsToSend.add(refereeToSend);

            }


            JsonObject data = new JsonObject();
            data.add("actions", ION.getParser().toJsonTree(actionsToSend));

            HTTPRequest httpRequest = (HTTPRequest) ION.request("/actions", data);

            JsonObject response = httpRequest.syncStart(JsonObject.class);

            Log.d("MARK", "sent -> " + response);

            // Only "sent" equal to 1 counts as success; a missing field or any other value becomes
            // the generic connection error.
            if (response.has("sent") && response.get("sent").getAsInt() == 1) {
                return new Pair<>(referees, null);
            }

            Error error = new Error(DigitalScoreSheet.getContext().getResources().getString(R.string.error_conexion));
            return new Pair<>(null, error);
        } catch (Throwable e) {
            // Any failure, including a null reply or a referee whose role is null, is wrapped in
            // an Error here.
            Error error = new Error(e);
            return new Pair<>(null, error);
        }
    }

    @Override
    protected void onPostExecute(Pair<Referee[], Error> result) {

        // Runs on the UI thread; nothing is reported without a callback.
        if(sendRefereesCallback == null) {
            return;
        }

        if (result.first != null) {
            sendRefereesCallback.onFinish(result.first);
        } else {
            sendRefereesCallback.onError(result.second);
        }
    }

}
