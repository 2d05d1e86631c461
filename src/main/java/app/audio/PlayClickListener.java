package app.audio;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import c6.k0_2;
import c6.p_2;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;

import e5.b1_2;
import e5.d1_2;
import e5.e1_2;
import e5.n1_2;
import e5.p1_2;
import e5.s0_2;

import app.util.AppHelper;

import p6.k_2;

import s6.t_2;

import app.model.AudioModel;

/**
 * Streams the item's audioUrl on the activity's shared player. The adapter's selected row follows
 * playback state.
 */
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
        AppHelper.showProgressDialog(owner.activity.activity,"Loading...",false,false);
        Uri uri = Uri.parse(source.audioUrl);

        try {
            // The source factory takes its user agent string, "Video Player", from the t_2
            // argument.
            c6.p_2 mediaSource = new c6.p_2.b_2(new t_2("Video Player", null)).a(uri);
            owner.activity.audioPlayer.k(mediaSource, true);
            n1_2 audioPlayer = owner.activity.audioPlayer;
            if (audioPlayer != null) {
                audioPlayer.S(true);
                audioPlayer.g0(new e1_2.a() {
                    @Override
                    public void P(boolean isPlaying) {
                        d1_2.b(this, isPlaying);
                    }

                    @Override
                    public void h(boolean isLoading) {

                    }

                    @Override
                    public void H(boolean isLoading) {

                    }

                    @Override
                    public void n(int playbackState) {

                    }

                    @Override
                    public void c() {

                    }

                    @Override
                    public void m(p1_2 timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void o(e5.k0_2 error) {

                    }

                    @Override
                    public void E(k0_2 trackGroups, k_2 trackSelections) {

                    }

                    @Override
                    public void J(b1_2 playbackParameters) {

                    }

                    @Override
                    public void g(boolean playWhenReady, int playbackState) {
                        // state 4: playback finished, state 3: ready to play
                        switch (playbackState) {
                            case 4:
                                // -1 means no row is selected, the same value StopClickListener
                                // uses.
                                owner.selectedPosition = -1;
                                viewHolder.pauseButton.setVisibility(View.GONE);
                                viewHolder.playButton.setVisibility(View.VISIBLE);
                                viewHolder.doneButton.setVisibility(View.GONE);
                                break;
                            case 3:
                                // position is the adapter position captured when this listener was
                                // built.
                                owner.selectedPosition = position;
                                AppHelper.dismissProgressDialog();
                                break;
                            default:
                                return;
                        }
                        // The adapter is notified only after a state 3 or state 4 change.
                        owner.notifier.b();
                    }

                    @Override
                    public void i(int reason) {

                    }

                    @Override
                    public void B(boolean shuffleModeEnabled,int i) {
                        d1_2.e(this, shuffleModeEnabled, i);
                    }

                    @Override
                    public void w(p1_2 timeline, int reason) {
                        d1_2.o(this, timeline, reason);
                    }

                    @Override
                    public void s(s0_2 mediaItem,int i) {
                        d1_2.d(this, mediaItem, i);
                    }

                    @Override
                    public void r(boolean i) {
                        d1_2.a(this, i);
                    }

                    @Override
                    public void f(int i) {
                        d1_2.h(this, i);
                    }

                    @Override
                    public void A(int i) {
                        d1_2.g(this, i);
                    }
                });
            }
        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }
}
