/*
 * Downloads a URL into a file in the app's external Downloads directory and reports progress and
 * the result to a DownloadCallback. The constructor lets HTTPRequest set things up, then swaps in
 * a plain GET call. start runs an AsyncTask. Its background step executes the call synchronously,
 * streams the body in 1024-byte chunks and publishes the downloaded and total byte counts after
 * each chunk. The main-thread steps turn those counts into a percentage and deliver either the
 * file or an error. cancel stops both the network call and the task.
 */
package nbn23.scoresheetintg.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class HTTPDownloadRequest extends HTTPRequest {

    private String fileName;
    private Context context;
    private AsyncTaskDownload taskDownload;

    public HTTPDownloadRequest(Context context, String filename, String url, DownloadCallback callback) {
        // The superclass builds headers and a call, but the call is replaced below by one from a
        // fresh builder, so the superclass's session headers are not on the download call.
        super(Method.POST, url, null, callback);
        this.context = context;
        this.fileName = filename;

        // Downloads are plain GET requests without a body
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).get();
        this.call = httpClient.newCall(builder.build());
    }

    @Override
    public void start() {
        // A new task is created on each start because an AsyncTask instance can only be executed
        // once.
        taskDownload = new AsyncTaskDownload();
        taskDownload.execute();
    }

    @Override
    public void cancel() {
        // Cancelling the call interrupts a blocked read. cancel(true) makes isCancelled true, and
        // AsyncTask then skips onPostExecute, so the callback hears nothing after a cancel.
        if(this.call != null) {
            this.call.cancel();
        }
        if(taskDownload != null) {
            taskDownload.cancel(true);
        }
    }

    /**
     * The task takes no input, publishes pairs of Longs (downloaded bytes, total bytes) and
     * produces the saved File or null.
     */
    private class AsyncTaskDownload extends AsyncTask<Void, Long, File> {

        /**
         * A read or write error of the body, which onPostExecute reports in place of the generic one.
         */
        private IOException error;

        @Override
        protected void onPreExecute() {
            context.deleteFile(fileName);
        }

        @Override
        protected File doInBackground(Void... voids) {
            try {
                // Runs the request on the task's background thread and blocks until the headers
                // arrive.
                Response response = call.execute();
                // Only status 200 is treated as success; any other code throws and falls to the
                // outer catch, which leaves the result null.
                if (response.code() == 200) {
                    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    InputStream inputStream = null;
                    try {

                        // Fixed 1024-byte buffer, so progress is published at most once per 1 KB
                        // read.
                        byte[] fileReader = new byte[1024];
                        long fileSize = 0;
                        long fileSizeDownloaded = 0;

                        inputStream = response.body().byteStream();
                        // The length is -1 when the server sends none; the file then counts as
                        // complete when the body ends.
                        fileSize = response.body().contentLength();

                        // Publishes 0 of the total before the first read, so listeners get an
                        // initial update.
                        publishProgress(fileSizeDownloaded, fileSize);

                        while (true) {
                            int read = inputStream.read(fileReader);

                            if (read == -1) {
                                break;
                            }

                            outputStream.write(fileReader, 0, read);

                            fileSizeDownloaded += read;

                            publishProgress(fileSizeDownloaded, fileSize);

                            // Checked after each chunk has been written, so a cancelled download
                            // returns null and leaves whatever bytes were already written in the
                            // file.
                            if (isCancelled()) {
                                return null;
                            }
                        }

                        outputStream.close();

                        // Only a complete download counts as a result
                        if (fileSize == -1 || fileSizeDownloaded == fileSize) {
                            return file;
                        }

                    } catch (IOException e) {
                        // Kept so onPostExecute can report the real I/O failure instead of the
                        // generic message.
                        error = e;
                    }

                    inputStream.close();

                } else {
                    throw new IOException("code " + response.code() + " - message " + response.message());
                }
            } catch (Exception e) {
                // Any exception here is only printed, and the method goes on to return null.
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Long... longs) {
            if (callback != null) {
                // Converts the byte counts to a percentage, for example 512 of 2048 gives 25.0.
                float progress = ((float) longs[0] / (float) longs[1]) * 100;
                ((DownloadCallback) callback).onProgress(progress);
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (callback != null) {
                if (file != null) {
                    callback.onResponse(file);
                } else {
                    // Every other null result, including a failed status or an incomplete file, is
                    // reported with this one message.
                    callback.onError(error != null ? error : new Throwable("Unknown error..."));
                }
            }
        }
    }


}
