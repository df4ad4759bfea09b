/*
 * Sends a batch of delegates to the server as "DEL" actions on a background thread. doInBackground
 * looks up the local team and period duration of the first delegate's match, builds one JSON
 * action per delegate, posts them together to "/actions" and blocks for the reply. onPostExecute
 * passes the array or an Error to the callback. Only the private constructor can set that
 * callback, so public instances report nothing.
 */
package nbn23.scoresheetintg.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.network.HTTPRequest;
import nbn23.scoresheetintg.network.ION;

public class SendDelegateTask extends AsyncTask<Void, Void, Pair<Delegate[], Error>> {

    interface SendDelegatesCallback {
        void onFinish(Delegate[] delegates);

        void onError(Error error);
    }

    private final SendDelegatesCallback sendDelegatesCallback;
    private final Delegate[] delegates;

    public SendDelegateTask(Delegate ...delegates) {
        this(null, delegates);
    }

    private SendDelegateTask(SendDelegatesCallback sendDelegatesCallback, Delegate ...delegates) {
        this.sendDelegatesCallback = sendDelegatesCallback;
        this.delegates = delegates;
    }

    @Override
    protected Pair<Delegate[], Error> doInBackground(Void... params) {

        try {

            JsonArray actionsToSend = new JsonArray();

            // Every delegate is treated as belonging to the first one's match, so its local team
            // and duration apply to all of them; an empty array throws here and comes back as an
            // Error.
            String matchId = delegates[0].getMatchId();
            String localTeamId = DatabaseHelper.sharedHelper().getLocalTeamFromMatch(matchId);
            long duration = DatabaseHelper.sharedHelper().getPeriodDuration(matchId);

            for (Delegate delegate : delegates) {

                // team_type: 0 for the local team, 1 otherwise
                int local = delegate.getTeamId().equals(localTeamId) ? 0 : 1;

                JsonObject member = new JsonObject();
                member.addProperty("id",  delegate.getId());
                member.addProperty("match_id",  delegate.getMatchId());
                member.addProperty("team_id", delegate.getTeamId());
                member.addProperty("member_id", delegate.getId());
                member.addProperty("player_dorsal",  delegate.getType());
                member.addProperty("player_name",  delegate.getName());
                member.addProperty("team_type",  local);
                member.addProperty("license",  delegate.getDni());
                member.addProperty("action_code",  "DEL");
                member.addProperty("member_role",  delegate.getType());
                // All actions share one time, the period duration read once before the loop.
                member.addProperty("time",  duration);

                actionsToSend.add(member);

            }


            JsonObject data = new JsonObject();
            data.add("actions", ION.getParser().toJsonTree(actionsToSend));

            HTTPRequest httpRequest = (HTTPRequest) ION.request("/actions", data);

            JsonObject response = httpRequest.syncStart(JsonObject.class);

            Log.d("MARK", "sent -> " + response);

            // Only a "sent" field equal to 1 counts as success; a missing field or any other value
            // becomes the generic connection error from the string resources.
            if (response.has("sent") && response.get("sent").getAsInt() == 1) {
                return new Pair<>(delegates, null);
            }

            Error error = new Error(DigitalScoreSheet.getContext().getResources().getString(R.string.error_conexion));
            return new Pair<>(null, error);
        } catch (Throwable e) {
            Error error = new Error(e);
            return new Pair<>(null, error);
        }
    }

    @Override
    protected void onPostExecute(Pair<Delegate[], Error> result) {

        // Runs on the UI thread; without a callback the result is dropped.
        if(sendDelegatesCallback == null) {
            return;
        }

        if (result.first != null) {
            sendDelegatesCallback.onFinish(result.first);
        } else {
            sendDelegatesCallback.onError(result.second);
        }
    }

}
