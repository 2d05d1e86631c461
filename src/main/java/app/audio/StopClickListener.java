package app.audio;

import android.view.View;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;

import e5.n1_2;

/**
 * Pauses the shared player, clears the selection and restores this row's play button. It then
 * notifies the adapter.
 */
public class StopClickListener implements View.OnClickListener {
    public final ShowAllAudioActivity.AudioAdapter.AudioViewHolder viewHolder;
    public final ShowAllAudioActivity.AudioAdapter owner;

    public StopClickListener(ShowAllAudioActivity.AudioAdapter audioAdapter1, ShowAllAudioActivity.AudioAdapter.AudioViewHolder audioViewHolder) {
        owner = audioAdapter1;
        viewHolder = audioViewHolder;
    }
    public void onClick(View v) {
        n1_2 audioPlayer = owner.activity.audioPlayer;
        // The player may be null. The row UI is still reset in that case.
        if (audioPlayer != null)
            audioPlayer.S(false);
        owner.selectedPosition = -1;
        viewHolder.pauseButton.setVisibility(View.GONE);
        viewHolder.playButton.setVisibility(View.VISIBLE);
        viewHolder.doneButton.setVisibility(View.GONE);
        owner.notifier.b();
    }
}
