/*
 * Downloads a video from a URL to an .mp4 file under the external storage root, then optionally
 * opens a share chooser for it. The constructor must run where UI can be shown, because it
 * acquires a partial wake lock and shows the progress dialog; onPostExecute releases both.
 * doInBackground streams the response to disk and publishes percentages, which onProgressUpdate
 * forwards to the dialog. It returns null on success or cancel, or an error string otherwise. A
 * non-null result, including the marker that onCancelled passes, deletes the file and shows an
 * error toast.
 */
package app.video;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadVideoTask extends AsyncTask<String, Integer, Object> {

    public String videoName;
    public Context context;
    public PowerManager.WakeLock wakeLock;
    public boolean shareAfterDownload;
    public final String storageDir;

    public DownloadVideoTask(Context context, String videoTitle, boolean shareAfterDownload) {
        this.context = context;
        this.videoName = videoTitle;
        this.shareAfterDownload = shareAfterDownload;
        // Root of external storage. The video is written to <root>/ZigZag/Videos/<videoName>.mp4,
        // and the share step rebuilds that same path.
        storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).toString();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off; it is released
        // only in onPostExecute.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadVideoTask.class.getName());
        wakeLock.acquire();
        AppHelper.showDownloadDialog(context, "Downloading...");
    }

    @Override
    public Object doInBackground(String... urls) {

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        try {
            // Only the first URL argument is used.
            URL url = new URL(urls[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            // FileOutputStream does not create missing parent folders, so the folder is made first.
            new File(storageDir + "/ZigZag/Videos/").mkdirs();
            output = new FileOutputStream(storageDir + "/ZigZag/Videos/" + videoName + ".mp4");

            // The response is copied in 4096-byte chunks; read returns -1 at end of stream.
            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop if the task was cancelled
                if (isCancelled()) {
                    input.close();
                    // Returning null here still runs the finally block, which closes the output
                    // and disconnects. AsyncTask then calls onCancelled rather than onPostExecute.
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }

        } catch (Exception e) {
            // Any failure, such as a bad URL or an unwritable path, becomes the error string that
            // triggers cleanup in onPostExecute.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
                Log.e("Tag", ignored.toString());
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Values above 98 are held at 98, so a download that reaches 100 shows 98 in the dialog
        // until the dialog is dismissed.
        AppHelper.setDownloadProgress(progress[0] <= 98 ? progress[0] : 98);
    }

    @Override
    public void onCancelled(Object result) {
        // A cancelled download ends as a failed one: the lock and the dialog are released and the
        // partial file is removed.
        onPostExecute("cancelled");
    }

    @Override
    public void onPostExecute(Object result) {
        // The result is always a String or null, because doInBackground returns only those and
        // onCancelled passes a string.
        String res = (String) result;
        super.onPostExecute(res);
        wakeLock.release();
        AppHelper.dismissDownloadDialog();
        if (res != null) {
            // A partial file is removed, so the video is not taken as downloaded.
            File partialFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/ZigZag/Videos/" + videoName + ".mp4");
            partialFile.delete();
            Toast.makeText(context, "Download error!!!Retry Again ", Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();
            if (shareAfterDownload) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");

                String shareText = " Please check more video on ";
                share.putExtra(Intent.EXTRA_TEXT, shareText+"https://play.google.com/store/apps/details?id=com.melbera.zigzag&hl=en" +"\nEnjoy Personalized Videos - Made In India App.");
                // The file is shared through a FileProvider content URI; the authority string must
                // match a provider declared for the app.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.melbera.zigzag.provider", new File(storageDir + "/ZigZag/Videos/" + videoName + ".mp4")));
                context.startActivity(Intent.createChooser(share, "Share video using"));
            }
        }
    }
}
