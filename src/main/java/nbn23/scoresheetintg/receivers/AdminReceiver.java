package nbn23.scoresheetintg.receivers;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin component (res/xml/device_admin.xml). KioskMode names it when it asks the
 * DevicePolicyManager to lock the app to the screen; it needs no callbacks of its own.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
