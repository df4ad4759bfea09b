/*
 * Background task that uploads a batch of actions to "/actions" as {"actions":[...]} with a
 * blocking request. The result Pair holds the actions on success or an Error on failure, never
 * both. onPostExecute reports it on the UI thread to this task's callback and then to a static
 * global callback shared by every instance. Callers that block on get() receive the same Pair
 * directly.
 */
package nbn23.scoresheetintg.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonObject;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.network.HTTPRequest;
import nbn23.scoresheetintg.network.ION;

public class SendActionTask extends AsyncTask<Void, Void, Pair<Action[], Error>> {

    public interface SendActionCallback {
        void onFinish(Action... actions);

        void onError(Error error);
    }

    /**
     * Static and shared by every SendActionTask. Whatever is set here is notified for all batches,
     * including ones started with their own callback.
     */
    private static SendActionCallback sendActionGlobalCallback;

    private SendActionCallback sendActionCallback;
    private Action[] actions;

    public SendActionTask(Action... actions) {
        this(null, actions);
    }

    public SendActionTask(SendActionCallback sendActionCallback, Action... actions) {
        this.sendActionCallback = sendActionCallback;
        this.actions = actions;
    }

    @Override
    protected Pair<Action[], Error> doInBackground(Void... params) {
        try {
            JsonObject jo = new JsonObject();
            jo.add("actions", ION.getParser().toJsonTree(actions));
            HTTPRequest request = (HTTPRequest) ION.request("/actions", jo);
            // Runs inside doInBackground, so the blocking call stays off the UI thread.
            JsonObject response = request.syncStart(JsonObject.class);
            Log.d("MARK", "sent -> " + response);
            // Only a "sent" value of exactly 1 counts as success. A missing key or any other
            // number yields the connection error string, with no actions returned.
            if (response.has("sent") && response.get("sent").getAsInt() == 1) {
                return new Pair<>(actions, null);
            } else {
                return new Pair<>(null, new Error(DigitalScoreSheet.getContext().getResources().getString(R.string.error_conexion)));
            }
        } catch (Throwable t) {
            // Any throwable, whether from the network, parsing or a non-object body, is wrapped
            // and returned rather than thrown, so get() callers always receive a Pair.
            return new Pair<>(null, new Error(t));
        }
    }

    @Override
    protected void onPostExecute(Pair<Action[], Error> result) {
        // The per-task callback is notified before the global one; either may be null and is then
        // skipped.
        if (sendActionCallback != null) {
            if (result.first != null) {
                sendActionCallback.onFinish(result.first);
            } else {
                sendActionCallback.onError(result.second);
            }
        }

        if (sendActionGlobalCallback != null) {
            if (result.first != null) {
                sendActionGlobalCallback.onFinish(result.first);
            } else {
                sendActionGlobalCallback.onError(result.second);
            }
        }
    }

    public static SendActionCallback getSendActionGlobalCallback() {
        return sendActionGlobalCallback;
    }

    public static void setSendActionGlobalCallback(SendActionCallback sendActionGlobalCallback) {
        SendActionTask.sendActionGlobalCallback = sendActionGlobalCallback;
    }
}
