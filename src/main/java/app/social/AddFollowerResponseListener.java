/*
 * Turns the add-followers reply into callback calls: status 1 passes the user_data string to
 * onUserDataLoaded, while another status or any parse error calls onFailure and shows a retry
 * toast.
 */
package app.social;

import android.app.Activity;
import android.widget.Toast;

import com.melbera.zigzag.R;

import com.android.volley.Response;

import org.json.JSONObject;

import app.util.AppHelper;

/** Handles the add-followers response and its error cases. */
public final class AddFollowerResponseListener implements Response.Listener {
    public final SocialApi.ResultCallback callback;
    public final Activity activity;

    public AddFollowerResponseListener(SocialApi.ResultCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String responseString = (String) response;
        try {
            // Parsing happens inside the try, so malformed JSON or a missing status or user_data
            // key lands in the catch.
            JSONObject jsonObject = new JSONObject(responseString);
            // Status 1 reaches the callback with the user data. Any other status shows a toast and
            // reports the failure.
            if (jsonObject.getInt("status") == 1) {
                callback.onUserDataLoaded(jsonObject.getString("user_data"));
            } else {
                callback.onFailure();
                Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            callback.onFailure();
            Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, so the dialog opened by addFollower closes whatever the
        // outcome.
        AppHelper.dismissProgressDialog();
    }
}
