/*
 * Turns lock-task (kiosk) mode on and off for an activity and remembers the result in a static
 * flag. Enabling succeeds only when the app is an active device admin through AdminReceiver and
 * also the device owner. Each failed precondition is logged instead of thrown.
 */
package nbn23.scoresheetintg.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import nbn23.scoresheetintg.receivers.AdminReceiver;

public class KioskMode {
    /**
     * The flag is not persisted, so it reads false again after a process restart even if lock task
     * is still active.
     */
    private static boolean isEnabled = false;

    public static boolean isEnabled() {
        return isEnabled;
    }

    public static void enable(AppCompatActivity activity) {
        try {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName adminComponentName = new ComponentName(activity, AdminReceiver.class);

            if (devicePolicyManager.isAdminActive(adminComponentName)) {
                if (devicePolicyManager.isDeviceOwnerApp(activity.getPackageName())) {
                    // The app whitelists its own package first, so the isLockTaskPermitted check
                    // that follows can pass.
                    devicePolicyManager.setLockTaskPackages(adminComponentName, new String[]{activity.getPackageName()});
                    if (devicePolicyManager.isLockTaskPermitted(activity.getPackageName())) {
                        activity.startLockTask();
                        // The flag is set only if startLockTask returns without throwing.
                        isEnabled = true;
                    }else {
                        Log.e("MARK", "Kiosk mode not permitted!");
                    }
                }else {
                    Log.e("MARK", "This app is not the device owner!");
                }
            }else {
                Log.e("MARK", "This app is not a device admin!");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disable(AppCompatActivity activity) {
        try {

            activity.stopLockTask();
            // If stopLockTask throws, the flag keeps its previous value.
            isEnabled = false;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
