/*
 * Asks the server to delete a batch of actions on a background thread. doInBackground serializes
 * the whole Action array with the shared ION parser, sends it in the JSON body of an HTTP DELETE
 * to "/actions", and blocks for the reply. onPostExecute passes the array to onFinish only when
 * the reply reports "deleted" as 1, and an Error to onError otherwise. With the one-argument
 * constructor no callback is set and the result is dropped.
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
import nbn23.scoresheetintg.network.Request;

public class SendDeletedActionTask extends AsyncTask<Void, Void, Pair<Action[], Error>> {

    private SendDeletedActionCallback sendDeletedActionCallback;
    private Action[] actions;

    public interface SendDeletedActionCallback {
        void onFinish(Action[] actions);
        void onError(Error error);
    }

    public SendDeletedActionTask(Action... actions) {
        this(null, actions);
    }

    public SendDeletedActionTask(SendDeletedActionCallback sendDeletedActionCallback, Action... actions) {
        super();
        this.sendDeletedActionCallback = sendDeletedActionCallback;
        this.actions = actions;
    }

    @Override
    protected Pair<Action[], Error> doInBackground(Void... params) {
        try {
            JsonObject body = new JsonObject();
            body.add("actions", ION.getParser().toJsonTree(actions));


            // syncStart needs the request as an HTTPRequest; a failed cast, request or parse
            // throws and is caught below.
            JsonObject responseJSON = ((HTTPRequest) ION.request(Request.Method.DELETE, "/actions", body, null)).syncStart(JsonObject.class);

            Log.e("MARK", "deleted -> " + responseJSON);


            // Only "deleted" equal to 1 is success; a missing field or any other value yields the
            // generic connection error string.
            if(responseJSON.has("deleted") && responseJSON.get("deleted").getAsInt() == 1) {
                return new Pair<>(actions, null);
            }

            return new Pair<>(null, new Error(DigitalScoreSheet.getContext().getResources().getString(R.string.error_conexion)));
        } catch (Throwable e) {
            return new Pair<>(null, new Error(e));
        }
    }

    @Override
    protected void onPostExecute(Pair<Action[], Error> result) {

        if(sendDeletedActionCallback == null) {
            return;
        }

        if(result.first != null) {
            sendDeletedActionCallback.onFinish(result.first);
        } else {
            sendDeletedActionCallback.onError(result.second);
        }
    }
}
