/*
 * Posts a JSON request to one endpoint of the league API in the background, then turns the reply
 * into a broadcast Intent for this app's own receivers. The function code chosen at construction
 * decides the broadcast action and which reply fields become extras. The request JSON text is the
 * first execute argument, and the task needs the Activity to address and send the broadcast.
 */
package nbn23.scoresheetintg.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpTask extends AsyncTask<String,Void,String> {

    private String functionUrl;
    private int function;
    private Activity activity;

    /**
     * Endpoint paths passed as functionUrl are appended directly to this base.
     */
    private String apiUrl = "http://api.league-service.example:1235";
    private static final int GETSPORTID = 0;
    private static final int GETFEDERATIONID = 1;
    private static final int GETUSER = 2;
    private static final int GETUPDATE = 3;
    private static final int GETMATCHES = 4;

    /**
     * function is expected to be one of the constants above. Any code without a branch below
     * broadcasts an Intent that has no action.
     */
    public HttpTask(Activity activity,String functionUrl,int function){
        this.activity = activity;
        this.functionUrl = functionUrl;
        this.function = function;
    }
    @Override
    protected String doInBackground(String... dataToSend) {

        HttpClient httpCL = new HttpClient(apiUrl + functionUrl);
        try {
            // Only the first argument is sent. If it is not valid JSON, the task returns ""
            // without making a request.
            return httpCL.httpRequest(new JSONObject(dataToSend[0]) );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }
    @Override
    protected void onPostExecute(final String response) {

        if(response != null){
            Intent intent = new Intent();

            // Expects a reply of the form {"response":[{...}]} and reads the user fields from the
            // first array element.
            if(function == GETUSER){

                intent.setAction("onSign");
                try {
                    JSONArray responseJ = new JSONObject(response).getJSONArray("response");
                    JSONObject user = responseJ.getJSONObject(0);

                    intent.putExtra("name",user.getString("name"));
                    // getInt throws if role_id or usertype is missing or not numeric, which takes
                    // the no-broadcast path below.
                    intent.putExtra("role_id",user.getInt("role_id"));
                    intent.putExtra("user_type",user.getInt("usertype"));
                    intent.putExtra("technic_id", user.getString("technic_id"));
                    intent.putExtra("referee_id", user.getString("referee_id"));
                    intent.putExtra("club_id", user.getString("club_id"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without a readable user announces no sign-in.
                    return;
                }

            }else if(function == GETFEDERATIONID){
                intent.setAction("onGetFederationId");
                try {
                    JSONArray responseJ = new JSONObject(response).getJSONArray("response");
                    JSONObject id = responseJ.getJSONObject(0);

                    intent.putExtra("federationId",id.getString("id"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(function == GETSPORTID){
                intent.setAction("onGetSportId");
                try {
                    JSONArray responseJ = new JSONObject(response).getJSONArray("response");
                    JSONObject sportId = responseJ.getJSONObject(0);

                    intent.putExtra("sportId",sportId.getString("id"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(function == GETUPDATE ){
                intent.setAction("onUpdate");
                try {
                    JSONObject json = new JSONObject(response);
                    // The outer "response" object is read before the error code is checked, so a
                    // reply without it also ends as a bare "onUpdate".
                    JSONObject responseJ = json.getJSONObject("response");
                    if(json.getInt("error") == 0) {
                        Intent update = JsonData.getFormattedConfiguration(
                                responseJ.getJSONObject("response")
                        );
                        // null (a master missing a key) keeps the bare "onUpdate" of a failed update
                        if (update != null) intent = update;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        }

    }
}
