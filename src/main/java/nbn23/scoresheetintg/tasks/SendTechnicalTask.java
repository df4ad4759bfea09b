/*
 * Sends a batch of team staff members to the server as "S_STAFF" actions from a background thread.
 * doInBackground builds one JSON action per technical, carrying its team id, name, getDni() value
 * as license and role value. It posts them together to "/actions" and blocks for the reply.
 * onPostExecute forwards the array or an Error to the callback. Only the private constructor can
 * set that callback; the public constructor leaves it null.
 */
package nbn23.scoresheetintg.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.network.HTTPRequest;
import nbn23.scoresheetintg.network.ION;

public class SendTechnicalTask extends AsyncTask<Void, Void, Pair<Technical[], Error>> {

    interface SendTechnicalsCallback {
        void onFinish(Technical[] technicals);

        void onError(Error error);
    }

    private SendTechnicalsCallback sendTechnicalsCallback;
    private Technical[] technicals;

    /**
     * Instances built here have no callback, so the outcome of the send is not reported back to
     * the caller.
     */
    public SendTechnicalTask(Technical... technicals) {
        this(null, technicals);
    }

    private SendTechnicalTask(SendTechnicalsCallback sendTechnicalsCallback, Technical ...technicals) {
        super();
        this.sendTechnicalsCallback = sendTechnicalsCallback;
        this.technicals = technicals;
    }

    @Override
    protected Pair<Technical[], Error> doInBackground(Void... params) {

        try {

            JsonArray actionsToSend = new JsonArray();

            for (Technical technical : technicals) {

                JsonObject technicalToSend = new JsonObject();
                // The technical's id serves as both the action id and member_id.
                technicalToSend.addProperty("id", technical.getId());
                technicalToSend.addProperty("device_id", DigitalScoreSheet.androidID);
                technicalToSend.addProperty("match_id", technical.getMatchId());
                technicalToSend.addProperty("team_id", technical.getTeamId());
                technicalToSend.addProperty("member_id", technical.getId());
                technicalToSend.addProperty("player_name", technical.getName());
                technicalToSend.addProperty("player_last_name", technical.getLastName());
                // The license field carries the value of getDni().
                technicalToSend.addProperty("license", technical.getDni());
                technicalToSend.addProperty("action_code", "S_STAFF");
                // A technical with a null role throws here, and the whole batch fails through the
                // catch.
                technicalToSend.addProperty("member_role", technical.getRole().getValue());

                actionsToSend.add(technicalToSend);

            }



            JsonObject data = new JsonObject();
            data.add("actions", ION.getParser().toJsonTree(actionsToSend));

            HTTPRequest httpRequest = (HTTPRequest) ION.request("/actions", data);

            JsonObject response = httpRequest.syncStart(JsonObject.class);

            Log.d("MARK", "sent -> " + response);

            // Only "sent" equal to 1 is success; otherwise the generic connection error string
            // from resources is returned.
            if (response.has("sent") && response.get("sent").getAsInt() == 1) {
                return new Pair<>(technicals, null);
            }

            Error error = new Error(DigitalScoreSheet.getContext().getResources().getString(R.string.error_conexion));
            return new Pair<>(null, error);
        } catch (Throwable e) {
            // Network, parsing and role lookup failures all end here as an Error wrapping the
            // cause.
            Error error = new Error(e);
            return new Pair<>(null, error);
        }
    }

    @Override
    protected void onPostExecute(Pair<Technical[], Error> result) {

        // Runs on the UI thread after the send finishes; it is skipped entirely when no callback
        // was set.
        if(sendTechnicalsCallback == null) {
            return;
        }

        if (result.first != null) {
            sendTechnicalsCallback.onFinish(result.first);
        } else {
            sendTechnicalsCallback.onError(result.second);
        }
    }

}
