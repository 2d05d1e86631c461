package app.audio;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;

import k2.j_2;

/**
 * Passes the error's text to the listener's onFailure.
 */
public final class ErrorResultHandler implements j_2.a {
    public final ShowAllAudioActivity.ResponseListener host;

    public ErrorResultHandler(ShowAllAudioActivity.ResponseListener host1) {
        host = host1;
    }

    @Override
    public void a(m2.f_2 exception) {

        host.onFailure(exception.toString());

    }
}
