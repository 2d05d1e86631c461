/*
 * Pauses the activity's shared player and clears the adapter's selection when a row's stop control
 * is tapped.
 */
package app.audio;

import android.view.View;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class StopClickListener implements View.OnClickListener {
    public final ShowAllAudioActivity.AudioAdapter.AudioViewHolder viewHolder;
    public final ShowAllAudioActivity.AudioAdapter owner;

    public StopClickListener(ShowAllAudioActivity.AudioAdapter audioAdapter1, ShowAllAudioActivity.AudioAdapter.AudioViewHolder audioViewHolder) {
        owner = audioAdapter1;
        viewHolder = audioViewHolder;
    }
    public void onClick(View v) {
        SimpleExoPlayer audioPlayer = ((ShowAllAudioActivity) owner.context).player;
        // setPlayWhenReady(false) only pauses, so the prepared source stays loaded.
        if (audioPlayer != null)
            audioPlayer.setPlayWhenReady(false);
        // Setting the selection to -1, resetting the buttons and rebinding with
        // notifyDataSetChanged is the same sequence the play listener runs on STATE_ENDED.
        owner.selectedPosition = -1;
        viewHolder.pauseButton.setVisibility(View.GONE);
        viewHolder.playButton.setVisibility(View.VISIBLE);
        viewHolder.doneButton.setVisibility(View.GONE);
        owner.notifyDataSetChanged();
    }
}
