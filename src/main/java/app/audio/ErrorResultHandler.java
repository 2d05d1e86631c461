/*
 * Adapts a Volley error callback to the activity's ResponseListener by passing the error's
 * toString text to onFailure.
 */
package app.audio;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorResultHandler implements Response.ErrorListener {
    public final ShowAllAudioActivity.ResponseListener host;

    public ErrorResultHandler(ShowAllAudioActivity.ResponseListener host1) {
        host = host1;
    }

    @Override
    public void onErrorResponse(VolleyError exception) {

        host.onFailure(exception.toString());

    }
}
