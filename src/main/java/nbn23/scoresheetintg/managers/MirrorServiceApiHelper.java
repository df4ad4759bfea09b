/*
 * Static wrappers around the API 26 NotificationChannel constructor and
 * Context.startForegroundService; callers must make sure the device runs API 26 or later before
 * calling them.
 */
package nbn23.scoresheetintg.managers;

import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import nbn23.scoresheetintg.activities.OptionsActivity;
import nbn23.scoresheetintg.activities.SignActivity;

public final class MirrorServiceApiHelper {

    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * All three overloads make the same call; Java picks the most specific one at compile time
     * from the argument's declared type.
     */
    public static ComponentName startForegroundService(FragmentActivity activity, Intent service) {
        return activity.startForegroundService(service);
    }

    public static ComponentName startForegroundService(OptionsActivity activity, Intent service) {
        return activity.startForegroundService(service);
    }

    public static ComponentName startForegroundService(SignActivity activity, Intent service) {
        return activity.startForegroundService(service);
    }
}
