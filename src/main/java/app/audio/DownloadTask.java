package app.audio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import app.util.AppHelper;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into outputFile. The result is null on success or cancel, otherwise an error
 * text. The wake lock taken in the constructor is released in onPostExecute.
 * A cancelled task releases it in onCancelled instead.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    public Context context;
    public PowerManager.WakeLock wakeLock;
    public File outputFile;
    public ShowAllAudioActivity.FileCallback listener;

    @Override
    public String doInBackground(String... Url) {
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(Url[0]);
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
            output = new FileOutputStream(outputFile);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop when the task has been cancelled
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                // total is a long so that total * 100 cannot overflow. For a 30,000,000-byte file,
                // 30,000,000 * 100 = 3,000,000,000, which is past the int range.
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            return e.toString();
        } finally {
            // Close failures are ignored so that disconnect below still runs.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        wakeLock.release();
        AppHelper.dismissDownloadDialog();
        File file = outputFile;
        // A non-null result means a non-200 reply or an exception. The partial file is deleted, so
        // the listener only ever gets a completed download.
        if (result != null) {
            if(file.exists()){
                file.delete();
            }
            Toast.makeText(context, "Download error!!!Retry Again ", Toast.LENGTH_LONG).show();
        }
        else{
            listener.onFileSelected(file);
        }
    }

    /** A cancelled task gets no onPostExecute: the wake lock, dialog and partial file go here. */
    @Override
    public void onCancelled(String result) {
        wakeLock.release();
        AppHelper.dismissDownloadDialog();
        outputFile.delete();
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // The shown value is capped at 98. The dialog itself is dismissed in onPostExecute.
        AppHelper.setDownloadProgress((progress[0]>98)?98:progress[0]);
    }

    /**
     * Acquires a partial wake lock and shows the download dialog before anything runs. Both are
     * undone in onPostExecute.
     * A cancelled task undoes them in onCancelled.
     */
    public DownloadTask(Context context, File outputFile, ShowAllAudioActivity.FileCallback callbackListener) {
        this.context = context;
        this.outputFile = outputFile;
        this.listener = callbackListener;

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    DownloadTask.class.getName());
            wakeLock.acquire();

            AppHelper.showDownloadDialog(context,"Preparing...");

    }
}
