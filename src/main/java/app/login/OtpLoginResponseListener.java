package app.login;

import android.widget.Toast;

import com.android.volley.Response;
import com.melbera.zigzag.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.social.SocialApi;
import app.util.AppHelper;

/**
 * The server's answer to the login after a verified OTP. It does what the dialog's Google path
 * does with its answer: saves the profile to the preferences, reports the login, loads the follow
 * lists and closes the dialog.
 */
public class OtpLoginResponseListener implements Response.Listener<String> {
    public final LoginDialog dialog;

    public OtpLoginResponseListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response) {
        AppHelper.dismissProgressDialog();
        try {
            JSONObject jsonObj = new JSONObject(response);
            if (jsonObj.getInt("status") == 1) {
                JSONObject jobj = jsonObj.getJSONObject("data");
                dialog.prefs.clear();
                dialog.prefs.putString("Pmonumber", jobj.getString("email"));
                dialog.prefs.putString("Ppassword", "");
                dialog.prefs.putString("Pprofileurl", jobj.getString("profile_url"));
                dialog.prefs.putString("Pprofilekey", jobj.getString("profile_key"));
                dialog.prefs.putString("Pusername", jobj.getString("username"));
                dialog.prefs.putString("Plogin", "true");
                dialog.prefs.putString("Plikes", "[]");

                dialog.listener.onLoginSuccess();
                SocialApi.fetchProfile(dialog.activity, dialog.prefs.getString("Pprofilekey"),
                        new OtpFollowListParser(this));
                dialog.dismiss();
            } else {
                Toast.makeText(dialog.activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            AppHelper.dismissProgressDialog();
            Toast.makeText(dialog.activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
        }
    }
}
