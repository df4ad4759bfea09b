package nbn23.scoresheetintg.managers;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes and deletes image files, such as the signatures kept in the app's private "images"
 * directory.
 */
public final class IOImage {

    private IOImage() {
    }

    /**
     * Writes the bitmap as a PNG, replacing any file already there. PNG is lossless, so the
     * quality argument of compress does not matter.
     */
    public static void save(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write the image to " + file);
            }
        }
    }

    /**
     * Deleting a file that does not exist is not an error, so the result is not checked.
     */
    public static void remove(File file) {
        file.delete();
    }
}
