/*
 * Download listener: receives the finished File, plus percentage progress updates.
 */
package nbn23.scoresheetintg.network;

import java.io.File;

public interface DownloadCallback extends Callback<File> {

    void onProgress(float progress);

}
