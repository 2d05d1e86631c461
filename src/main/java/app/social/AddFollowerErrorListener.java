/*
 * Handles an add-followers request that Volley reports as failed: it closes the progress dialog,
 * reports the failure to the callback, then shows the server-error toast.
 */
package app.social;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbera.zigzag.R;

import app.util.AppHelper;

/** Handles a failed add-followers request: closes the dialog that addFollower opened. */
public final class AddFollowerErrorListener implements Response.ErrorListener {
    public final SocialApi.ResultCallback callback;
    public final Activity activity;

    public AddFollowerErrorListener(SocialApi.ResultCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed first, so the dialog is already closed even if the callback or the toast
        // throws.
        AppHelper.dismissProgressDialog();
        callback.onFailure();
        Toast.makeText(activity, R.string.serverError, Toast.LENGTH_SHORT).show();
    }
}
