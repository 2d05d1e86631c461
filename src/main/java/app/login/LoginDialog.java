/*
 * Full-screen, non-cancelable login dialog with two paths, phone OTP and Google sign-in, both of
 * which post multipart text fields to the server's login endpoint. On the phone path, onClick
 * checks for a ten-digit number and posts it. A status of 1 starts phone verification, whose
 * callbacks store verificationId and resendToken and reveal the OTP row. The login button then
 * pairs verificationId with the typed code and hands the sign-in task to OtpCompleteListener. On
 * the Google path, a remembered account or the result Intent given to handleSignInResult reaches
 * handleGoogleAccount, which posts the account, saves the returned profile and calls
 * LoginCallback. Fields are public so OtpCompleteListener can change the dialog's views and state.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.melbera.zigzag.R;

import app.common.StringBuilders;
import app.social.SocialApi;
import app.util.AppHelper;
import app.util.AppPreferences;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog
        implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;
    public Activity activity;
    public AppPreferences prefs;
    public ImageView loginImage, loginGif;
    public ImageView gmailButton;
    public TextView verifyButton, resendButton;
    public EditText mobileInput;
    public EditText otpInput;

    public FirebaseAuth firebaseAuth;
    public GoogleSignInClient signInClient;

    /**
     * Set in onCodeSent and used by the login button to build the credential. It stays null until
     * a code has been sent.
     */
    public String verificationId;
    /**
     * Passed to verifyPhoneNumber by the resend button so the provider sends a new code for the
     * same number. It is null until onCodeSent stores it.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * Captured from mobileInput when Verify is pressed. The resend button, the code send and
     * OtpCompleteListener all reuse this value instead of reading the input again, so edits made
     * after Verify are not sent.
     */
    public String mobileNumber;

    /**
     * Set to true by OtpCompleteListener after a successful credential sign-in and back to false
     * when that sign-in fails. The login button reads it before starting a sign-in.
     */
    public boolean numberVerified = false;

    public LinearLayout loginLayout;
    public LinearLayout otpLayout;

    public ProgressBar progressBar;
    public ImageView backButton;
    public LoginCallback listener;

    /**
     * Shared by sendVerificationCode and the resend button, so a first send and a resend update
     * the same fields and views.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
            // The id and token are stored before the OTP row appears, so the login and resend
            // buttons act on the most recent code sent.
            verificationId = id;
            resendToken = token;
            Toast.makeText(activity, R.string.codeSent, Toast.LENGTH_SHORT).show();
            verifyButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            otpLayout.setVisibility(View.VISIBLE);
            resendButton.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVerificationFailed(FirebaseException exception) {
            // Every failure hides resend and the spinner. The progress dialog is dismissed and the
            // snackbar shown only for invalid-credential or too-many-requests errors. The Verify
            // button stays hidden until the number is edited, when the text watcher brings it
            // back.
            resendButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "Verification Failed", Toast.LENGTH_SHORT).show();
            if (exception instanceof FirebaseAuthInvalidCredentialsException || (exception instanceof FirebaseTooManyRequestsException)) {
                AppHelper.dismissProgressDialog();
                Snackbar.make(findViewById(android.R.id.content), R.string.mobileVerificationFailed, Snackbar.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {

        }
    };

    /**
     * Starts verification with "+91" prepended, a 60-second timeout and a null resend token, so
     * the request is a first send. For example, "9876543210" becomes "+919876543210". Results
     * arrive in the dialog's verificationCallbacks.
     */
    public static void sendVerificationCode(final LoginDialog loginDialog, String number) {
        PhoneAuthProvider phoneAuthProvider = PhoneAuthProvider.getInstance();
        String phoneNumber = StringBuilders.concat("+91", number);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Activity activity = loginDialog.activity;
        PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = loginDialog.verificationCallbacks;
        // requireNonNull throws NullPointerException with the message "null reference" before any
        // request is made if the dialog has no activity or callbacks.
        Objects.requireNonNull(activity, "null reference");
        Objects.requireNonNull(callbacks, "null reference");
        phoneAuthProvider.verifyPhoneNumber(phoneNumber, 60L, timeUnit, activity, callbacks, null);
    }

    /**
     * themeResId goes straight to Dialog. prefs is built here from the activity so it is ready
     * before onCreate runs.
     */
    public LoginDialog(Activity activity,
                       LoginCallback listener, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.listener = listener;
        this.prefs = new AppPreferences(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.activity_login, null);
        setContentView(view);
        // Back presses and touches outside do not close the dialog. The goback view calls dismiss
        // instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A transparent background and a MATCH_PARENT layout let the layout's own content fill the
        // whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // ADJUST_NOTHING stops the soft keyboard from resizing or panning this full-screen layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        mobileInput = findViewById(R.id.emailormobilenumber);

        loginImage = findViewById(R.id.login);
        loginImage.setOnClickListener(this);

        backButton = findViewById(R.id.goback);
        backButton.setOnClickListener(this);

        loginGif = findViewById(R.id.logingif);

        gmailButton = view.findViewById(R.id.loginWithGmail);
        gmailButton.setOnClickListener(this);

        verifyButton = view.findViewById(R.id.btnVerifyNumber);
        verifyButton.setOnClickListener(this);

        otpLayout = view.findViewById(R.id.llVerifyOtp);
        // The OTP row starts INVISIBLE, which keeps its space in the layout, and onCodeSent makes
        // it visible.
        otpLayout.setVisibility(View.INVISIBLE);

        resendButton = view.findViewById(R.id.btnResendOTP);
        resendButton.setOnClickListener(this);
        resendButton.setVisibility(View.INVISIBLE);

        otpInput = view.findViewById(R.id.etEnterOTP);

        loginLayout = view.findViewById(R.id.llBtnLogin);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // Glide loads the drawable into loginGif, with the load tied to the activity.
        Glide.with(activity).load(R.drawable.logingif).into(loginGif);

        firebaseAuth = FirebaseAuth.getInstance();

        // Any edit to the number brings back the Verify button and hides the spinner. This is how
        // the user retries after a rejected number or a failed verification.
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the Google account from a sign-in result Intent. getResult throws ApiException when
     * sign-in failed or was cancelled. Each failure branch dismisses the progress dialog that the
     * Gmail button showed.
     */
    public void handleSignInResult(Intent intent) {
        try {
            GoogleSignInAccount result =
                    GoogleSignIn.getSignedInAccountFromIntent(intent)
                            .getResult(ApiException.class);
            if (result != null) {
                // An account without an email goes no further, because the email is the field
                // posted as the login key.
                if (result.getEmail() != null)
                    handleGoogleAccount(result);
                else {
                    AppHelper.dismissProgressDialog();
                    Toast.makeText(activity,
                            R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                }
            } else {
                AppHelper.dismissProgressDialog();
                Toast.makeText(activity, R.string.acAuthFailed, Toast.LENGTH_SHORT).show();
            }
        } catch (ApiException e) {
            AppHelper.dismissProgressDialog();
            Toast.makeText(activity, R.string.acAuthFailed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the Google account to the login endpoint. On status 1 it replaces all stored
     * preferences with the returned profile, calls the listener, starts the follow-list fetch and
     * closes the dialog.
     */
    public void handleGoogleAccount(GoogleSignInAccount acct) {
        String name = acct.getDisplayName();
        String email = acct.getEmail();

        Uri profilePictureUri = acct.getPhotoUrl();
        String imagePath;
        if (profilePictureUri != null) {
            imagePath = profilePictureUri.toString();
        } else {
            // With no photo, the literal string "null" is sent rather than an empty value.
            imagePath = "null";
        }
        // A null, empty or literal "null" display name falls back to the app_name string. For
        // example, an account with no display name is posted with the app's name as username.
        final String finalName = (name == null || name.equals("") || name.equals
                ("null")) ? activity.getResources().getString(R.string.app_name) : name;

        SimpleMultiPartRequest request = new SimpleMultiPartRequest(Request.Method.POST,
                StringBuilders.append(new StringBuilder(), AppHelper
                        .BASE_URL, "login"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String obj) {
                        String response = (String) obj;

                        // The progress dialog is dismissed before parsing, so every branch below
                        // runs with it already closed.
                        AppHelper.dismissProgressDialog();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int status = jsonObj.getInt("status");

                            // Any status other than 1 keeps the dialog open with a retry message.
                            // A missing data field throws JSONException and lands in the catch.
                            if (status == 1) {
                                JSONObject jobj = jsonObj.getJSONObject("data");
                                String monumber = jobj.getString("email");

                                String profileurl = jobj.getString("profile_url");
                                String profilekey = jobj.getString("profile_key");

                                String username = jobj.getString("username");

                                // clear runs first so keys from an earlier session are dropped.
                                // The email is stored under Pmonumber, and Ppassword is stored
                                // empty.
                                prefs.clear();
                                prefs.putString("Pmonumber", monumber);
                                prefs.putString("Ppassword", "");
                                prefs.putString("Pprofileurl", profileurl);
                                prefs.putString("Pprofilekey", profilekey);

                                prefs.putString("Pusername", username);
                                // Plogin is stored as the string "true", and Plikes starts as an
                                // empty JSON array.
                                prefs.putString("Plogin", "true");
                                prefs.putString("Plikes", "[]");

                                // The order is: the callback runs, the follow-list fetch starts
                                // with the profile key read back from prefs, then the dialog
                                // closes. FollowListParser dismisses the progress dialog again
                                // once the lists are parsed.
                                LoginDialog.this.listener.onLoginSuccess();
                                // Here this is the anonymous response listener, passed as
                                // FollowListParser's constructor argument.
                                SocialApi.fetchProfile(activity, prefs.getString("Pprofilekey"),
                                        new FollowListParser(this));
                                LoginDialog.this.dismiss();
                            } else {
                                Toast.makeText(activity,
                                        R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            AppHelper.dismissProgressDialog();
                            Toast.makeText(activity, R.string.pleaseTryAgain,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        AppHelper.dismissProgressDialog();
                        Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }
                });

        // The three text fields have the same names the phone path sends. Here they carry the
        // email, photo URL and display name.
        StringBuilders.putParam("text/plain", email,
                request, "email");
        StringBuilders.putParam("text/plain", imagePath,
                request, "profile_url");
        StringBuilders.putParam("text/plain", finalName,
                request, "username");

        RequestQueue rQueue = Volley.newRequestQueue(activity);
        // One attempt with a 60,000 ms timeout and no retries, so the 1.0 backoff multiplier never
        // applies. A new RequestQueue is created for each request.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        rQueue.add(request);
    }

    @Override
    public void onClick(final View v) {
        Activity activity1;
        switch (v.getId()) {
            // Resend reuses the stored mobileNumber, resendToken and shared callbacks. The OTP row
            // stays hidden until onCodeSent shows it again. With a null token, as before any code
            // was sent, this acts like a first send.
            case R.id.btnResendOTP:
                verifyButton.setVisibility(View.GONE);
                resendButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                otpLayout.setVisibility(View.INVISIBLE);


                String number = mobileNumber;
                PhoneAuthProvider.ForceResendingToken token = resendToken;
                PhoneAuthProvider phoneAuthProvider = PhoneAuthProvider.getInstance();
                String phoneNumber = StringBuilders.concat("+91", number);
                TimeUnit timeUnit = TimeUnit.SECONDS;
                Activity hostActivity = this.activity;
                PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = verificationCallbacks;
                Objects.requireNonNull(hostActivity, "null reference");
                Objects.requireNonNull(callbacks, "null reference");
                phoneAuthProvider.verifyPhoneNumber(phoneNumber, 60L, timeUnit, hostActivity, callbacks, token);
                break;
            // Verify runs three checks in order: a non-empty input, exactly ten digits, then a
            // server call. Each local rejection restores the Verify button and hides the spinner.
            case R.id.btnVerifyNumber:
                verifyButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                mobileNumber = mobileInput.getText().toString();
                if (mobileNumber.isEmpty()) {
                    verifyButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this.activity, R.string.enterMobileNum, Toast.LENGTH_SHORT).show();
                    break;
                }
                // matches tests the whole string, so "98765 43210" and "+919876543210" fail and
                // only a bare string such as "9876543210" passes.
                String enteredNumber = mobileNumber;
                // the mobile number must be exactly ten digits
                if (enteredNumber.length() == 0 || !enteredNumber.matches("[0-9]{10}")) {
                    verifyButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this.activity, R.string.invalidMoNo, Toast.LENGTH_SHORT).show();
                    break;
                }
                activity1 = this.activity;
                // Shown before the request and dismissed in both the response and error listeners.
                AppHelper.showProgressDialog(activity1, activity1.getResources().getString
                        (R.string.pleaseWait), true, false);
                // The number is posted to the login endpoint before any code is sent. Only status
                // 1 leads on to sendVerificationCode.
                SimpleMultiPartRequest verifyRequest = new SimpleMultiPartRequest(Request.Method.POST,
                        StringBuilders.append(new StringBuilder(), AppHelper
                                .BASE_URL, "login"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String obj) {
                                String response = (String) obj;

                                AppHelper.dismissProgressDialog();
                                try {
                                    if (new JSONObject(response).getInt("status") == 1) {
                                        verifyButton.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.VISIBLE);
                                        // The spinner stays visible until onCodeSent or
                                        // onVerificationFailed hides it.
                                        sendVerificationCode(LoginDialog.this, mobileNumber);
                                    } else {
                                        verifyButton.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(LoginDialog.this.activity,
                                                R.string.mobileVerificationFailed, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    AppHelper.dismissProgressDialog();
                                    Toast.makeText(LoginDialog.this.activity,
                                            R.string.mobileVerificationFailed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                AppHelper.dismissProgressDialog();
                                Toast.makeText(LoginDialog.this.activity,
                                        R.string.mobileVerificationFailed, Toast.LENGTH_SHORT).show();
                            }
                        });

                StringBuilders.putParam("text/plain", mobileNumber,
                        verifyRequest, "email");
                // profile_url and username are sent empty on the phone path.
                StringBuilders.putParam("text/plain", "",
                        verifyRequest, "profile_url");
                StringBuilders.putParam("text/plain", "",
                        verifyRequest, "username");

                RequestQueue verifyQueue = Volley.newRequestQueue(this.activity);
                verifyRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
                verifyQueue.add(verifyRequest);
                break;
            case R.id.goback:
                dismiss();
                break;
            // When numberVerified is true, the pleaseVerifyNumber message is shown and no sign-in
            // starts. Otherwise a typed OTP is required.
            case R.id.login:
                if (this.numberVerified) {
                    Toast toast = Toast.makeText(this.activity, R
                            .string.pleaseVerifyNumber, Toast.LENGTH_SHORT);
                    toast.show();

                } else {
                    if (this.otpInput.getText().toString().isEmpty()) {
                        Toast.makeText(this.activity, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                    } else {
                        activity1 = this.activity;
                        AppHelper.showProgressDialog(activity1, this.activity.getResources().getString
                                (R.string.pleaseWait), true, false);
                        // The credential pairs the verificationId from onCodeSent with the code
                        // typed into otpInput.
                        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(this.verificationId, this.otpInput.getText().toString());

                        Task<AuthResult> signInTask = this.firebaseAuth.signInWithCredential(credential);
                        Activity activity2 = this.activity;
                        OtpCompleteListener otpCompleteListener = new OtpCompleteListener(this);
                        // Passing the activity ties the listener to it, so the listener is removed
                        // when the activity stops.
                        signInTask.addOnCompleteListener(activity2, otpCompleteListener);
                        break;
                    }
                }
                break;
            // Gmail login asks for the email scope. A remembered signed-in account is used
            // directly with no chooser. Otherwise the sign-in Intent is started on the host
            // activity with request code 987.
            case R.id.loginWithGmail:
                activity1 = this.activity;
                AppHelper.showProgressDialog(activity1, this.activity.getResources().getString(R
                        .string.pleaseWait), true, false);
                GoogleSignInOptions defaultGoogle = GoogleSignInOptions.DEFAULT_SIGN_IN;
                Objects.requireNonNull(defaultGoogle, "null reference");
                GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(defaultGoogle).requestEmail().build();
                this.signInClient = GoogleSignIn.getClient(this.activity, googleSignInOptions);
                GoogleSignInAccount lastAccount;
                lastAccount = GoogleSignIn.getLastSignedInAccount(this.activity);
                // reuse an account that is already signed in
                if (lastAccount != null) {
                    if (lastAccount.getEmail() != null) {
                        handleGoogleAccount(lastAccount);
                        return;
                    }
                    // A remembered account with no email ends here, closing the progress dialog
                    // shown above.
                    AppHelper.dismissProgressDialog();
                    Toast.makeText(this.activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent signInIntent;
                signInIntent = this.signInClient.getSignInIntent();
                // The result is delivered to the activity, not the dialog. handleSignInResult is
                // the method that reads that Intent.
                this.activity.startActivityForResult(signInIntent, 987);

                break;
        }
    }

    /**
     * Implemented by the host to learn that a login finished. handleGoogleAccount calls it after
     * saving the profile and before dismissing.
     */
    public interface LoginCallback {
        void onLoginSuccess();
    }
}
