/*
 * Sends edited actions to the server in one batch on a background thread. The Action array is
 * turned into a JSON array by the shared ION parser, each element is stamped with the current time
 * under "now", and the batch is posted to "/edit". onPostExecute reports the same array through
 * onFinish when the reply has "updated" equal to 1, and an Error otherwise. Without a callback the
 * result is ignored.
 */
package nbn23.scoresheetintg.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.network.HTTPRequest;
import nbn23.scoresheetintg.network.ION;

public class SendEditedActionTask extends AsyncTask<Void, Void, Pair<Action[], Error>> {

    private SendEditedActionCallback sendEditedActionCallback;
    private Action[] actions;

    public interface SendEditedActionCallback {
        void onFinish(Action[] actions);
        void onError(Error error);
    }

    public SendEditedActionTask(Action... actions) {
        this(null, actions);
    }

    public SendEditedActionTask(SendEditedActionCallback sendEditedActionCallback, Action... actions) {
        super();
        this.sendEditedActionCallback = sendEditedActionCallback;
        this.actions = actions;
    }

    @Override
    protected Pair<Action[], Error> doInBackground(Void... params) {
        try {

            // The cast holds because an array serializes to a JsonArray; each element must be an
            // object, or getAsJsonObject below throws into the catch.
            JsonArray actionsToSend = (JsonArray) ION.getParser().toJsonTree(actions);

            for(int i = 0; i < actionsToSend.size(); i++) {
                JsonObject action = actionsToSend.get(i).getAsJsonObject();
                // Each action gets its own clock reading, so values within one batch can differ
                // slightly.
                action.addProperty("now", System.currentTimeMillis());
            }

            JsonObject body = new JsonObject();
            body.add("actions", actionsToSend);


            JsonObject responseJSON = ((HTTPRequest) ION.request("/edit", body)).syncStart(JsonObject.class);

            Log.e("MARK", "edited -> " + responseJSON);


            // Only "updated" equal to 1 is success; any other reply becomes the generic connection
            // error.
            if(responseJSON.has("updated") && responseJSON.get("updated").getAsInt() == 1) {
                return new Pair<>(actions, null);
            }

            return new Pair<>(null, new Error(DigitalScoreSheet.getContext().getResources().getString(R.string.error_conexion)));
        } catch (Throwable e) {
            return new Pair<>(null, new Error(e));
        }
    }

    @Override
    protected void onPostExecute(Pair<Action[], Error> result) {

        if(sendEditedActionCallback == null) {
            return;
        }

        if(result.first != null) {
            sendEditedActionCallback.onFinish(result.first);
        } else {
            sendEditedActionCallback.onError(result.second);
        }
    }
}
