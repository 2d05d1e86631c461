/*
 * Streams a row's audio URL on the activity's single shared ExoPlayer when the row's play control
 * is tapped. It shows a loading dialog, prepares a progressive HTTP source and replaces the
 * player's event listener with one bound to this row. That listener sets the adapter's selected
 * position when playback is ready and clears it when playback ends, refreshing the list each time.
 * Errors during setup or playback dismiss the dialog and show a retry toast.
 */
package app.audio;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;
import com.melbera.zigzag.R;

import app.util.AppHelper;

import model.AudioModel;

public class PlayClickListener implements View.OnClickListener {
    public final AudioModel source;
    public final ShowAllAudioActivity.AudioAdapter owner;
    public final int position;
    public final ShowAllAudioActivity.AudioAdapter.AudioViewHolder viewHolder;

    public PlayClickListener(ShowAllAudioActivity.AudioAdapter audioAdapter1, AudioModel audioModel, ShowAllAudioActivity.AudioAdapter.AudioViewHolder audioViewHolder, int position1) {
        owner = audioAdapter1;
        source = audioModel;
        viewHolder = audioViewHolder;
        position = position1;
    }

    public void onClick(View v) {
        // This dialog is dismissed in the player listener below once playback reaches state 3.
        // A failure dismisses it too, with a message.
        AppHelper.showProgressDialog(owner.context,"Loading...",false,false);
        Uri uri = Uri.parse(source.audioUrl);

        try {
            // The source factory takes its user agent string, "Video Player", from the
            // DefaultHttpDataSourceFactory argument.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("Video Player", null)).createMediaSource(uri);
            ((ShowAllAudioActivity) owner.context).player.prepare(mediaSource, true, true);
            SimpleExoPlayer audioPlayer = ((ShowAllAudioActivity) owner.context).player;
            if (audioPlayer != null) {
                audioPlayer.setPlayWhenReady(true);
                // Only the listener of the last tapped row stays on the shared player.
                audioPlayer.removeListener(((ShowAllAudioActivity) owner.context).playListener);
                // The new listener is stored back into the activity's playListener field, which is
                // what lets the next tap remove it.
                audioPlayer.addListener(((ShowAllAudioActivity) owner.context).playListener = new Player.EventListener() {
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        AppHelper.dismissProgressDialog();
                        Toast.makeText(owner.context, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // state 4: playback finished, state 3: ready to play
                        switch (playbackState) {
                            case Player.STATE_ENDED:
                                // -1 means no row is selected. This row's buttons are reset
                                // directly to show only play, and notifyDataSetChanged below then
                                // rebinds every row.
                                owner.selectedPosition = -1;
                                viewHolder.pauseButton.setVisibility(View.GONE);
                                viewHolder.playButton.setVisibility(View.VISIBLE);
                                viewHolder.doneButton.setVisibility(View.GONE);
                                break;
                            case Player.STATE_READY:
                                // STATE_READY can be reported more than once, for example after
                                // buffering, so this assignment and the dismiss repeat each time.
                                owner.selectedPosition = position;
                                AppHelper.dismissProgressDialog();
                                break;
                            // Idle and buffering states return before the refresh, so the list is
                            // not redrawn for them.
                            default:
                                return;
                        }
                        owner.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            // A null player throws at the prepare call, so that case also ends up here, along with
            // a bad source.
            Log.d("Exception", "" + e);
            AppHelper.dismissProgressDialog();
            Toast.makeText(owner.context, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
        }
    }
}
