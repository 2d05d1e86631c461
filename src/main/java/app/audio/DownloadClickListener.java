/*
 * Handles a tap on a row's download control. It first clicks the row's pause button, then
 * downloads the row's audio URL into a fixed temp file with DownloadTask. Once that file is
 * readable, it sends the audio's id and name back as the activity result and closes the activity.
 * The adapter, view holder and model come in through the constructor, and the adapter's context is
 * the activity whose result is set.
 */
package app.audio;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;

import java.io.File;

import app.util.AppHelper;

import model.AudioModel;

public class DownloadClickListener implements View.OnClickListener {
    public final ShowAllAudioActivity.AudioAdapter.AudioViewHolder viewHolder;
    public final AudioModel audioItem;
    public final ShowAllAudioActivity.AudioAdapter owner;

    public DownloadClickListener(ShowAllAudioActivity.AudioAdapter audioAdapter, ShowAllAudioActivity.AudioAdapter.AudioViewHolder audioViewHolder, AudioModel audioModel) {
        owner = audioAdapter;
        viewHolder = audioViewHolder;
        audioItem = audioModel;
    }

    public void onClick(View v) {
        viewHolder.pauseButton.performClick();

        ShowAllAudioActivity.AudioAdapter audioAdapter = owner;
        String audioPath = audioItem.audioUrl;
        ShowAllAudioActivity.FileCallback audioCallback = new ShowAllAudioActivity.FileCallback() {
            @Override
            public void onFileSelected(File f) {
                // DownloadTask.onPostExecute has already dismissed the dialog before calling back,
                // so an unreadable file simply leaves the activity open.
                if (f.canRead()) {
                    AppHelper.dismissDownloadDialog();
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("audioId", audioItem.audioId);
                    resultIntent.putExtra("audioName", audioItem.audioName);
                    owner.context.setResult(121, resultIntent);
                    owner.context.finish();
                }
            }
        };
        try {
            File audioDir = new File(Environment.getExternalStorageDirectory(), "ZigZag/.temp/.music");
            if (!audioDir.exists()) {
                audioDir.mkdirs();
            }
            // Every download writes the same temp.mp3, so any earlier copy is removed before the
            // new one is written.
            File file = new File(audioDir, "temp.mp3");
            if (file.exists()) {
                file.delete();
            }
            // The DownloadTask constructor shows the download dialog and takes the wake lock, so
            // both are active before execute is even called.
            DownloadTask downloadTask = new DownloadTask(audioAdapter.context, file, audioCallback);
            String[] executeUrl = {audioPath};

            downloadTask.execute(executeUrl);

        } catch (Exception e) {
            // A failure here is only logged, and the user gets no toast.
            Log.e("File", e.toString());
        }

    }
}
