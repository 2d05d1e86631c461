/*
 * Handles the server reply to a post delete request from PostFragment. Status 1 opens a progress
 * dialog and fetches the profile again into PostLoadCallback, which reloads the post grid and
 * closes the dialog.
 */
package valmezo;

import android.widget.Toast;

import app.social.SocialApi;
import app.util.AppHelper;

import com.android.volley.Response;

import org.json.JSONObject;

public class PostDeleteResponseListener implements Response.Listener<String> {
    public final PostFragment fragment;

    public PostDeleteResponseListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject((String) response);
            int statusCode = jsonObject.getInt("status");
            // Any other status, a body that is not JSON or a missing status key shows the failure
            // toast and leaves the list alone.
            if (statusCode == 1) {
                AppHelper.showProgressDialog(fragment.activity, "", false, false);
                SocialApi.fetchProfile(fragment.activity,
                        fragment.sessionManager.getString("Pprofilekey"),
                        new PostLoadCallback(fragment));
            } else {
                Toast.makeText(fragment.context, "Video delete failed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(fragment.context, "Video delete failed", Toast.LENGTH_SHORT).show();
        }
    }
}
