/*
 * Handles the result of the phone-credential sign-in started by LoginDialog's login button. On
 * success it locks both inputs, sets numberVerified and shows a progress dialog. It then posts the
 * number to the login endpoint, sending the reply to OtpLoginResponseListener and errors to
 * OtpLoginErrorListener. On failure it vibrates, clears numberVerified and dismisses the progress
 * dialog, adding a message only for an invalid code.
 */
package app.login;

import android.app.Activity;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.melbera.zigzag.R;

import app.common.StringBuilders;
import app.util.AppHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

public class OtpCompleteListener implements OnCompleteListener<AuthResult> {
    /**
     * The dialog whose public views and fields this listener reads and changes.
     */
    public final LoginDialog dialog;

    public OtpCompleteListener(LoginDialog loginDialog) {
        this.dialog = loginDialog;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            final LoginDialog loginDialog;
            // The login button's progress dialog is closed here and a new one is shown below for
            // the server request.
            AppHelper.dismissProgressDialog();
            this.dialog.mobileInput.setEnabled(false);
            this.dialog.verifyButton.setVisibility(View.GONE);
            this.dialog.progressBar.setVisibility(View.GONE);
            this.dialog.otpInput.setEnabled(false);
            this.dialog.resendButton.setVisibility(View.INVISIBLE);
            loginDialog = this.dialog;
            loginDialog.numberVerified = true;
            Activity activity = loginDialog.activity;
            AppHelper.showProgressDialog(activity, activity.getResources().getString(R
                    .string.pleaseWait), true, false);
            SimpleMultiPartRequest request = new SimpleMultiPartRequest(Request.Method.POST,
                    StringBuilders.append(new StringBuilder(), AppHelper
                            .BASE_URL, "login"),
                    new OtpLoginResponseListener(loginDialog)
                    ,
                    new OtpLoginErrorListener(loginDialog));
            // Uses the mobileNumber captured when Verify was pressed, with empty profile_url and
            // username, the same fields as the earlier number check.
            StringBuilders.putParam("text/plain", loginDialog.mobileNumber,
                    request, "email");
            StringBuilders.putParam("text/plain", "",
                    request, "profile_url");
            StringBuilders.putParam("text/plain", "",
                    request, "username");

            RequestQueue rQueue = Volley.newRequestQueue(loginDialog.activity);
            // One attempt with a 60-second timeout and no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
            rQueue.add(request);
            return;
        }
        ((Vibrator) this.dialog.activity.getSystemService("vibrator")).vibrate(100L);
        this.dialog.numberVerified = false;

        AppHelper.dismissProgressDialog();

        // Other failures, such as network errors, close the dialog with no message.
        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {

            Toast.makeText(this.dialog.activity, R.string.enterValidOTP, Toast.LENGTH_SHORT).show();
        }
    }
}
