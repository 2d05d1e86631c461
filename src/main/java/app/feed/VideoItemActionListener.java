/*
 * Dispatches taps from video feed rows by the id of the tapped view. The profile image, like,
 * download, share, sound name and audio image each map to an action on the single-play video
 * activity. Liking needs the stored "Plogin" preference to equal "true" ignoring case, and
 * downloading needs AppHelper.requestPermissions to return true. Sharing reuses an already saved
 * file when one exists. Taps on any other view id are ignored.
 */
package app.feed;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.melbera.zigzag.Activity.MusicProfileActivity;
import com.melbera.zigzag.Activity.singlePlayVideoActivity;
import com.melbera.zigzag.R;

import app.adapters.VideoFeedAdapter;
import model.VideoItem;
import app.util.AppHelper;

import java.io.File;

public class VideoItemActionListener implements VideoFeedAdapter.VideoActionListener {
    public final singlePlayVideoActivity activity;
    @Override
    public void onAction(int position, VideoItem item, View view) {
        switch (view.getId()) {
            case R.id.ivFrndProfile:
                // The activity's onPause is called by hand here, before openProfile, not by the
                // framework.
                activity.onPause();
                activity.openProfile(item);
                break;

            case R.id.likeLayout:
                // Any stored value other than "true", in any letter case, counts as logged out and
                // only shows the login toast.
                if (activity.preferences.getString("Plogin").equalsIgnoreCase("true")) {
                    activity.toggleLike(position, item);
                } else {
                    Toast.makeText(activity.activity, R.string.pleaseLogin, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.downloadLayout:
                // When requestPermissions returns false, this tap does nothing more. The second
                // argument is false here and true in the share branch below.
                if (AppHelper.requestPermissions(activity.activity)) {
                    activity.downloadVideo(item, false);
                }
                break;

            case R.id.shareLayout:
                // check if video already exists
                File folder = new File(Environment.getExternalStorageDirectory(), "ZigZag/Videos");
                // mkdirs also creates any missing parent folders under the external storage root.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The file name is the item id with every hyphen removed, plus ".mp4". An id
                // "ab-12-cd" maps to "ab12cd.mp4" in the folder above; if that file is missing,
                // the video is downloaded with the flag set to true.
                File file = new File(folder, item.id.replace("-", "") + ".mp4");
                if (file.exists()) {
                    activity.shareVideo(file);
                } else {
                    activity.downloadVideo(item, true);
                }
                break;

            case R.id.soundName:
                // An audio id of "NULL" in any case, or an empty string, shows the original-sound
                // toast. Any other value opens MusicProfileActivity with the id under the
                // "AudioId" extra.
                if (!item.audioId.equalsIgnoreCase("NULL") && !item.audioId.equals("")) {
                    Intent intent = new Intent(activity.activity, MusicProfileActivity.class);
                    intent.putExtra("AudioId", item.audioId);
                    activity.activity.startActivity(intent);
                } else {
                    Toast.makeText(activity.activity, R.string.creatorOriginalSound, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.audioImgv: {
                // Same test as the sound-name branch, but this path also calls the activity's
                // onPause before leaving and uses a different toast text.
                if (!item.audioId.equalsIgnoreCase("NULL") && !item.audioId.equals("")) {
                    activity.onPause();
                    Intent intent = new Intent(activity.activity, MusicProfileActivity.class);
                    intent.putExtra("AudioId", item.audioId);
                    activity.activity.startActivity(intent);
                } else {
                    Toast.makeText(activity.activity, R.string.videoOriginalSound, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    public VideoItemActionListener(singlePlayVideoActivity activity) {
        this.activity = activity;
    }
}
