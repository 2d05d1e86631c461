/*
 * Handles a pick in the gallery's video list. It moves the activity's media cursor to the tapped
 * row, reads that video's file path, and forwards the path and the audio model to Mp3Activity. The
 * audio model is the one GalleryOpenClickListener put under "audioModel" when it opened this
 * gallery. The cursor, column index and path are stored on the gallery activity.
 */
package app.feed;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.melbera.zigzag.Activity.GallaryActivity;
import com.melbera.zigzag.Activity.Mp3Activity;
import model.AudioModel;

public class GallerySelectItemListener implements AdapterView.OnItemClickListener {
    public final GallaryActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        System.gc();
        // The column index is looked up again on every click. getColumnIndexOrThrow throws if the
        // cursor has no DATA column.
        activity.dataColumnIndex = activity.cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // The list position is used directly as the cursor row, so list and cursor order must
        // match; for position 5 the path comes from cursor row 5.
        activity.cursor
                .moveToPosition(position);
        activity.videoPath = activity.cursor.getString(activity.dataColumnIndex);

        AudioModel audioModel = new AudioModel();
        Bundle extras = activity.getIntent().getExtras();
        // check that we have an object attachment
        try {
            // If the intent has no extras, this call throws, the exception is swallowed and the
            // empty AudioModel made above is passed on. If extras exist but lack the key,
            // getSerializable returns null and null is passed on.
            audioModel = (AudioModel) extras.getSerializable("audioModel");
        } catch(Exception e) {
            // no object attachment
        }

        // The path goes under "videofilename" and the model under "audioModel".
        Intent intent = new Intent(activity, Mp3Activity.class);
        intent.putExtra("videofilename", activity.videoPath);
        Bundle objetoEnvio = new Bundle();
        objetoEnvio.putSerializable("audioModel", audioModel);
        intent.putExtras(objetoEnvio);
        activity.startActivity(intent);
    }

    public GallerySelectItemListener(GallaryActivity activity) {
        this.activity = activity;
    }
}
