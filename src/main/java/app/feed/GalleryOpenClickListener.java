/*
 * Opens the gallery screen from the camera preview and passes the activity's current audio model
 * along. The model travels as a Serializable in a Bundle under "audioModel", the key
 * GallerySelectItemListener reads back.
 */
package app.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Activity.GallaryActivity;

public class GalleryOpenClickListener implements View.OnClickListener {
    public final CameraPreviewActivity activity;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), GallaryActivity.class);
        Bundle objetoEnvio = new Bundle();
        objetoEnvio.putSerializable("audioModel", activity.audioModel);
        intent.putExtras(objetoEnvio);
        activity.startActivity(intent);
    }

    public GalleryOpenClickListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }
}
