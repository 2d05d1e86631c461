package app.login;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbera.zigzag.R;

import app.util.AppHelper;

/**
 * A failed login request after a verified OTP: closes the wait dialog and asks to try again.
 */
public class OtpLoginErrorListener implements Response.ErrorListener {
    public final LoginDialog dialog;

    public OtpLoginErrorListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppHelper.dismissProgressDialog();
        Toast.makeText(dialog.activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
    }
}
