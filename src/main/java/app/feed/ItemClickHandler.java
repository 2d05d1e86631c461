/*
 * Dispatches clicks on a feed item's child views, by view id, to MainActivity actions. These are
 * opening the music profile, downloading, opening the poster's profile, toggling a like, sharing
 * and handling the sound name. An id that matches no branch does nothing.
 */
package app.feed;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Activity.MusicProfileActivity;
import com.melbera.zigzag.R;

import app.adapters.VideoFeedAdapter;
import app.util.AppHelper;
import model.VideoItem;

import java.io.File;
import java.util.ArrayList;

public class ItemClickHandler implements VideoFeedAdapter.VideoActionListener {
    public final MainActivity activity;

    public ItemClickHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int position, VideoItem item, View view) {
        // Branches on the clicked view's id; an unmatched id falls through with no effect.
        int i = view.getId();
        if (i == R.id.audioImgv) {
            // An audioId of "NULL" in any case, or an empty one, means the video uses its own
            // sound. A toast is shown and nothing opens.
            if (item.audioId.equalsIgnoreCase("NULL") || item.audioId.equals("")) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.activity.activity, R.string.videoOriginalSound, 0).show();
                return;
            }
            // Pauses the activity before opening the music profile, which the sound-name branch
            // below does not do.
            activity.onPause();
            Intent intent = new Intent(activity.activity, MusicProfileActivity.class);
            intent.putExtra("AudioId", item.audioId);
            activity.activity.startActivity(intent);
        } else if (i == R.id.downloadLayout) {
            // Downloads only when requestPermissions returns true. The false argument is the
            // non-share mode; the share branch passes true.
            if (AppHelper.requestPermissions(activity.activity)) {
                activity.downloadVideo(item, false);
            }
        } else if (i == R.id.ivFrndProfile) {
            activity.onPause();
            activity.openProfile(item);
        } else if (i == R.id.likeLayout) {
            if (activity.preferences.getString("Plogin").equalsIgnoreCase("true")) {
                activity.toggleLike(position, item);
            } else {
                Toast.makeText(activity.activity, R.string.pleaseLogin, 0).show();
            }
        } else if (i == R.id.shareLayout) {
            // The local file name is the id with its hyphens removed. For example, "ab-12"
            // becomes ab12.mp4 under ZigZag/Videos.
            String replace = item.id.replace("-", "");
            // Creates the ZigZag/Videos folder on external storage if it is missing before the
            // file check.
            File videoDir = new File(Environment.getExternalStorageDirectory(), "ZigZag/Videos");
            if (!videoDir.exists()) videoDir.mkdirs();
            File video = new File(videoDir, replace + ".mp4");
            // A video already on disk is shared at once. Otherwise it is downloaded with the share
            // flag set to true.
            if (video.exists()) {
                MainActivity mainActivity = activity;
                ArrayList<String> arrayList = MainActivity.followerIds;
                mainActivity.shareVideo(video);
            } else {
                activity.downloadVideo(item, true);
            }
        } else if (i == R.id.soundName) {
            if (item.audioId.equalsIgnoreCase("NULL") || item.audioId.equals("")) {
                Toast.makeText(this.activity.activity, R.string.creatorOriginalSound, 0).show();
                return;
            }
            Intent intent = new Intent(activity.activity, MusicProfileActivity.class);
            intent.putExtra("AudioId", item.audioId);
            activity.activity.startActivity(intent);
        }
    }
}
