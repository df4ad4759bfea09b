/*
 * Signs the user in and opens the main menu. onCreate wires the sign and options buttons through
 * OnClickedListener and shows the app version. It also starts ScoreBoardService when the remote
 * scoreboard option is on. onSign checks the two fields, shows the shared Progress spinner and
 * posts email and password to "/login" through ION with a JWTCallback. The callback keeps the
 * Authorization header in SessionData, stores the parsed User in both SessionData and
 * DatabaseHelper, and replaces this screen with MainMenuActivity. On failure it dismisses the
 * spinner and shows an InfoFragment.
 */
package nbn23.scoresheetintg.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import java.util.HashMap;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.OnClickedListener;
import nbn23.scoresheetintg.customs.Progress;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.managers.MirrorServiceApiHelper;
import nbn23.scoresheetintg.models.Error;
import nbn23.scoresheetintg.models.User;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.network.JWTCallback;
import nbn23.scoresheetintg.services.ScoreBoardService;
import nbn23.scoresheetintg.util.SessionData;
import okhttp3.Response;

/**
 * Start screen: signs the user in against the back end, keeps the session's JWT headers and the
 * user, and opens the main menu. The options button opens the settings.
 */
public class SignActivity extends AppCompatActivity {

    /**
     * Shared singletons: db gets the signed-in user, and sd holds the JWT headers, the user and
     * the remote scoreboard setting.
     */
    private DatabaseHelper db = DatabaseHelper.sharedHelper();
    private SessionData sd = SessionData.sharedSession();

    private EditText editTextUser;
    private EditText editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        setTitle(R.string.title_activity_sign);

        editTextUser = findViewById(R.id.edit_text_user);
        editTextPassword = findViewById(R.id.edit_text_password);

        // OnClickedListener drops a second tap within 500 ms, so a double tap sends one login, not
        // two.
        findViewById(R.id.button_sign).setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View v) {
                onSign(v);
            }
        });
        findViewById(R.id.button_options).setOnClickListener(new OnClickedListener() {
            @Override
            public void onClicked(View v) {
                startActivity(new Intent(SignActivity.this, OptionsActivity.class));
            }
        });

        // If the package cannot be found, the stack trace is printed and the version label keeps
        // its layout text.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.text_view_version)).setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // As OptionsActivity starts it: the scoreboard window needs the overlay permission (else
        // adding it throws), and startForegroundService exists from API 26 (minSdk is 21).
        if (sd.getRemoteScoreboard() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MirrorServiceApiHelper.startForegroundService(this, new Intent(this, ScoreBoardService.class));
            } else {
                startService(new Intent(this, ScoreBoardService.class));
            }
        }
    }

    public void onSign(View view) {
        // Only the email is trimmed; spaces in the password are sent exactly as typed.
        final String email = editTextUser.getText().toString().trim();
        final String password = editTextPassword.getText().toString();
        // With either field empty, no request is sent and the user only sees a message.
        if (email.isEmpty() || password.isEmpty()) {
            new InfoFragment().setMessage(R.string.specify_user_password).show(getSupportFragmentManager(), "signInfo");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);

        // The spinner is shown before the request starts, and both onResponse and onError dismiss
        // it, so it never stays up after a reply.
        Progress.show(this);
        ION.request("/login", params, new JWTCallback() {
            @Override
            public void onJWTResponse(Response response) {
                // Only the Authorization header is kept, in a new map that replaces whatever sd
                // held before; if the header is absent, OkHttp returns null and that null is
                // stored.
                HashMap<String, String> jwt = new HashMap<>();
                jwt.put("Authorization", response.header("Authorization"));
                sd.setJWT(jwt);
            }

            @Override
            public void onResponse(JsonObject response) {
                Progress.dismiss();
                User user = ION.getParser().fromJson(response, User.class);
                // The parsed user gets the password as typed, so the copy saved in the session and
                // the database carries it.
                user.setPassword(password);
                sd.saveUser(user);
                db.addUser(user);

                // finish removes the sign screen, so pressing back in the main menu does not
                // return here.
                startActivity(new Intent(SignActivity.this, MainMenuActivity.class));
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                Progress.dismiss();
                // Only an Error with code 401 shows the wrong-credentials message. Any other
                // failure shows the connection error, for example an Error with code 500 or an
                // exception that is not an Error.
                int message = throwable instanceof Error && ((Error) throwable).getCode() == 401
                        ? R.string.user_password_fail : com.dramevan.utils.R.string.connection_error;
                new InfoFragment().setMessage(message).show(getSupportFragmentManager(), "signInfo");
            }
        }).start();
    }
}
