/*
 * Copies the app's database file to and from a backup file on removable external storage, and can
 * also return the database as Base64 text. Import and export each run the file copy in an
 * AsyncTask's background step and report the result in onPostExecute on the main thread. Both use
 * getExternalFile to pick the volume, so with no usable volume they report failure.
 */
package nbn23.scoresheetintg.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class ExternalBackup {
    private static final String DATABASE_NAME = "nbn23db";
    /**
     * The backup file sits at the root of the chosen external files directory.
     */
    private static final String DATABASE_BACKUP_NAME = "nbn23db.backup";

    public interface ExternalStorageListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Replaces the live database file with the backup. A missing backup, an unreadable volume or
     * any copy error reports onFailure.
     */
    public static void importDB(Context context, ExternalStorageListener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                File sd = getExternalFile(context);
                if (sd != null && sd.canRead()) {
                    try {
                        File backupDB = new File(sd, DATABASE_BACKUP_NAME);

                        if (backupDB.exists()) {
                            File currentDB = context.getDatabasePath(DATABASE_NAME);
                            FileChannel src = new FileInputStream(backupDB).getChannel();
                            // Opening the output stream truncates the current database file before
                            // the copy starts.
                            FileChannel dst = new FileOutputStream(currentDB).getChannel();
                            // Copies src.size() bytes into the destination from position 0.
                            dst.transferFrom(src, 0, src.size());
                            src.close();
                            dst.close();
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (listener != null) {
                    if (result)
                        listener.onSuccess();
                    else
                        listener.onFailure();
                }
            }
        }.execute();

    }

    /**
     * Fire-and-forget export: with no listener, the outcome is visible only through logged
     * exceptions.
     */
    public static void exportDB(Context context) {
        exportDB(context, null);
    }

    public static void exportDB(Context context, ExternalStorageListener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                File sd = getExternalFile(context);
                // Export needs a writable volume. An existing backup is overwritten.
                if (sd != null && sd.canWrite()) {
                    try {
                        File currentDB = context.getDatabasePath(DATABASE_NAME);
                        File backupDB = new File(sd, DATABASE_BACKUP_NAME);
                        FileChannel src = new FileInputStream(currentDB).getChannel();
                        FileChannel dst = new FileOutputStream(backupDB).getChannel();
                        src.transferTo(0, src.size(), dst);
                        src.close();
                        dst.close();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (listener != null) {
                    if (result)
                        listener.onSuccess();
                    else
                        listener.onFailure();
                }
            }
        }.execute();

    }

    // First external files directory that is not on emulated storage
    private static File getExternalFile(Context context) {
        // Returns null when every volume path contains "emulated", the case for devices without
        // removable storage.
        File storageFile = null;

        try {
            // Android may return null entries for volumes that are not currently available, which
            // the loop skips.
            File[] externalFilesDirs = context.getExternalFilesDirs(null);
            if (externalFilesDirs != null) {
                for (File sd : externalFilesDirs) {
                    if (sd != null && !sd.getAbsolutePath().contains("emulated")) {
                        storageFile = sd;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return storageFile;
    }

    /**
     * Reads the whole database into memory and returns it Base64-encoded, or null if any step
     * throws.
     */
    public static String getDatabase(Context context) {
        String response = null;

        try {
            File currentDB = context.getDatabasePath(DATABASE_NAME);
            InputStream inputStream = new FileInputStream(currentDB);
            // The file length is cast to int, so the buffer size is bounded by int range.
            int size = (int) currentDB.length();
            byte[] buffer = new byte[size];
            inputStream.read(buffer, 0, size);
            inputStream.close();
            // Base64.DEFAULT inserts line breaks into the encoded output.
            response = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }
}
