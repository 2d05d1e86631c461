/*
 * Parses a Volley string response as JSON and forwards it to the activity's ResponseListener. A
 * status of 1 sends the data string to onSuccess. Any other status reports failure, shows a toast
 * and finishes the activity.
 */
package app.audio;

import android.app.Activity;
import android.widget.Toast;

import com.melbera.zigzag.AudioUpload.ShowAllAudioActivity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResultHandler implements Response.Listener<String> {
    public final ShowAllAudioActivity.ResponseListener audioCallback;
    public final Activity activity;

    public JsonResultHandler(ShowAllAudioActivity.ResponseListener audioCallback, Activity activity1) {
        this.audioCallback = audioCallback;
        activity = activity1;
    }

    @Override
    public void onResponse(String content) {
        try {
            JSONObject response = new JSONObject(content);
            if (response.getInt("status")==1) {
                String responce = response.getString("data");
                audioCallback.onSuccess(responce);
            }else{
                audioCallback.onFailure("Responce 0");
                Toast.makeText(activity,"Cat Not Found",Toast.LENGTH_SHORT).show();
                activity.finish();
            }

        } catch (JSONException e) {
            // A body that is not JSON, or that lacks status or data, throws here and only reports
            // failure, without finishing the activity.
            audioCallback.onFailure(e.toString());
            e.printStackTrace();
        }
    }
}
