/*
 * Asks the server for the latest app version. If it is newer than the installed one, it asks the
 * user, downloads the APK with a progress dialog and launches the system installer. checkUpdate
 * shows a progress indicator, stores the listener on the single shared instance and starts the
 * request. The listener gets onUpdate(true) when the app is current, onUpdate(false) when the user
 * declines, and onError when the request or download fails. Because the listener sits on the
 * shared instance, a second checkUpdate replaces the listener of one still in progress.
 */
package nbn23.scoresheetintg.managers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Method;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.Progress;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.fragments.ProgressFragment;
import nbn23.scoresheetintg.network.Callback;
import nbn23.scoresheetintg.network.DownloadCallback;
import nbn23.scoresheetintg.network.ION;
import nbn23.scoresheetintg.util.SessionData;

public class UpdateManager {

    public interface UpdateManagerListener {

        void onUpdate(boolean upToDate);

        void onError(Throwable error);

    }

    private UpdateManagerListener listener;

    /**
     * Name under which ION.download saves the APK.
     */
    private final static String APK_FILE_NAME = "update.apk";

    private final static UpdateManager sharedInstance = new UpdateManager();

    public UpdateManager() { super(); }

    public static void checkUpdate(final AppCompatActivity activity, UpdateManagerListener listener) {
        Progress.show(activity);

        UpdateManager.sharedInstance.listener = listener;

        sharedInstance.checkVersion(activity);
    }

    /**
     * Expects a JSON object with an integer version and a string path, and compares version with
     * the installed versionCode. Example: server 42, installed 41 offers the download; a server
     * value of 41 or lower reports up to date.
     */
    private void checkVersion(final AppCompatActivity activity) {
        ION.request("/config/appversion", new Callback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                Progress.dismiss();

                try {
                    int version = result.get("version").getAsInt();
                    final String path = result.get("path").getAsString();
                    int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                
                    // the server offers a newer version than the installed one
                    if (version > versionCode) {
                        new InfoFragment().setTextButtonAccept(R.string.download).setShowCancel(true)
                            .setMessage(R.string.new_forced_update)
                            .setCallback(new InfoCallback() {
                                @Override
                                protected void onAccept() {
                                    UpdateManager.this.disableURIExposed();
                                    UpdateManager.sharedInstance.downloadUpdate(activity, path);
                                }

                                @Override
                                protected void onCancel() {
                                    if (null != listener) listener.onUpdate(false);
                                }
                            }).show(activity.getSupportFragmentManager());
                    
                    } else 
                        if (null != listener) listener.onUpdate(true);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package is not found, only the stack trace is printed and the
                    // listener is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error) {
                Progress.dismiss();
                if (null != listener) listener.onError(error);
            }
        }).start();
    }

    /**
     * Progress values are rounded for the dialog, e.g. 37.6 shows as 38. On success the stored
     * server URL in SessionData is cleared before the installer starts.
     */
    private void downloadUpdate(final AppCompatActivity activity, String path) {
        final ProgressFragment progress = new ProgressFragment();

        progress.setMessage(activity.getResources().getString(R.string.downloading_update));
        progress.show(activity.getSupportFragmentManager(), "progressFragment");

        ION.download(activity, APK_FILE_NAME, path, new DownloadCallback() {
            @Override
            public void onProgress(float progr) {
                progress.setProgress(Math.round(progr));
            }

            @Override
            public void onResponse(File file) {
                progress.dismiss();
                if (null != file) {
                    SessionData.sharedSession().setServerURL(null);
                    UpdateManager.this.installUpdate(activity, file);
                } else {
                    // A null file shows this message only; the listener is not notified.
                    new InfoFragment().setMessage("Error on save to disk").show(activity.getSupportFragmentManager());
                }
            }

            @Override
            public void onError(Throwable error) {
                progress.dismiss();
                if (null != listener) listener.onError(error);
            }
        }).start();
    }

    private void installUpdate(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String AUTHORITY = "nbn23.scoresheetintg.fileprovider.update";

            Uri URI = FileProvider.getUriForFile(activity, AUTHORITY, file);

            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(URI);

            activity.startActivity(intent);
        } else {
            Uri contentUri = Uri.parse("file://" + file.getAbsolutePath());

            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            activity.startActivity(intent);
        }
    }

    /**
     * The StrictMode method is looked up by reflection; any failure, such as the method not
     * existing, is printed and ignored.
     */
    private void disableURIExposed() {
        // allow exposing file:// URIs on Android 7.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                //noinspection JavaReflectionMemberAccess
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
