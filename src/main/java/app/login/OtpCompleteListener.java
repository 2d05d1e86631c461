package app.login;

import android.app.Activity;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.melbera.zigzag.R;

import app.common.StringBuilders;
import app.util.AppHelper;

import k2.i_2;

import r8.h_2;

import w.g_2;

public class OtpCompleteListener implements r8.c_2<Object> {
    public final LoginDialog dialog;

    public OtpCompleteListener(LoginDialog loginDialog) {
        this.dialog = loginDialog;
    }

    @Override
    public void a(h_2<Object> task) {
        if (task.o()) {
            final LoginDialog loginDialog;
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
            o2.b_2 request = new o2.b_2(1,
                    StringBuilders.append(new StringBuilder(), AppHelper
                            .baseUrl, "login"),
                    new OtpLoginResponseListener(loginDialog)
                    ,
                    new OtpLoginErrorListener(loginDialog));
            StringBuilders.putParam("text/plain", loginDialog.mobileNumber,
                    request.p, "email");
            StringBuilders.putParam("text/plain", "",
                    request.p, "profile_url");
            StringBuilders.putParam("text/plain", "",
                    request.p, "username");

            i_2 rQueue = g_2.S(loginDialog.activity);
            request.k = new k2.c_2(60000, 0, 1.0f);
            rQueue.a(request);
            return;
        }
        ((Vibrator) this.dialog.activity.getSystemService("vibrator")).vibrate(100L);
        this.dialog.numberVerified = false;

        AppHelper.dismissProgressDialog();

        if (task.j() instanceof r9.h_2) {
            Toast.makeText(this.dialog.activity, R.string.enterValidOTP, Toast.LENGTH_SHORT).show();
        }
    }
}
