package app.login;

import android.accounts.Account;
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

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.melbera.zigzag.R;

import app.common.StringBuilders;
import app.social.SocialApi;
import app.util.AppHelper;
import app.util.AppPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import l9.i_2;

import n7.m_2;

import org.json.JSONException;
import org.json.JSONObject;

import r8.f0_2;
import r8.j_2;
import r8.v_2;

import r9.h_2;
import r9.w_2;
import r9.x_2;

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
    public m7.a signInClient;

    public String verificationId;
    public x_2.a resendToken;
    public String mobileNumber;

    public boolean numberVerified = false;

    public LinearLayout loginLayout;
    public LinearLayout otpLayout;

    public ProgressBar progressBar;
    public ImageView backButton;
    public LoginCallback listener;

    public x_2.b_2 verificationCallbacks = new x_2.b_2() {

        @Override
        public void b(String id, x_2.a token) {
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
        public void d(l9.e_2 exception) {
            resendButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "Verification Failed", Toast.LENGTH_SHORT).show();
            if (exception instanceof h_2 || (exception instanceof i_2)) {
                AppHelper.dismissProgressDialog();
                Snackbar.i(findViewById(android.R.id.content), R.string.mobileVerificationFailed, -1)
                        .j();
            }
        }

        @Override
        public void c(w_2 credential) {

        }
    };

    public static void sendVerificationCode(final LoginDialog loginDialog, String number) {
        x_2 phoneAuthProvider = new x_2(FirebaseAuth.getInstance(l9.d_2.c()));
        String phoneNumber = StringBuilders.concat("+91", number);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Activity activity = loginDialog.activity;
        x_2.b_2 callbacks = loginDialog.verificationCallbacks;
        x_2 provider = phoneAuthProvider;
        b7.a.h(phoneNumber);
        Objects.requireNonNull(activity, "null reference");
        Executor executor = j_2.a;
        Objects.requireNonNull(callbacks, "null reference");
        provider.b(phoneNumber, 60L, timeUnit, activity, executor, callbacks, null);
    }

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
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.activity_login, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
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
        otpLayout.setVisibility(View.INVISIBLE);

        resendButton = view.findViewById(R.id.btnResendOTP);
        resendButton.setOnClickListener(this);
        resendButton.setVisibility(View.INVISIBLE);

        otpInput = view.findViewById(R.id.etEnterOTP);

        loginLayout = view.findViewById(R.id.llBtnLogin);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        q2.b_2.d(activity).k(R.drawable.logingif).A(loginGif);

        firebaseAuth = FirebaseAuth.getInstance();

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

    public void handleSignInResult(Intent intent) {
        try {
            GoogleSignInAccount result =
                    (GoogleSignInAccount) b7.a.G(intent)
                            .l(p7.b_2.class);
            if (result != null) {
                if (result.f != null)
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
        } catch (p7.b_2 e) {
            AppHelper.dismissProgressDialog();
            Toast.makeText(activity, R.string.acAuthFailed, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleGoogleAccount(GoogleSignInAccount acct) {
        String name = acct.g;
        String email = acct.f;

        Uri profilePictureUri = acct.h;
        String imagePath;
        if (profilePictureUri != null) {
            imagePath = profilePictureUri.toString();
        } else {
            imagePath = "null";
        }
        final String finalName = (name.equals("") || name.equals
                ("null")) ? activity.getResources().getString(R.string.app_name) : name;

        o2.b_2 request = new o2.b_2(1,
                StringBuilders.append(new StringBuilder(), AppHelper
                        .baseUrl, "login"),
                new k2.j_2.b_2() {
                    @Override
                    public void a(Object obj) {
                        String response = (String) obj;

                        AppHelper.dismissProgressDialog();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int status = jsonObj.getInt("status");

                            if (status == 1) {
                                JSONObject jobj = jsonObj.getJSONObject("data");
                                String monumber = jobj.getString("email");

                                String profileurl = jobj.getString("profile_url");
                                String profilekey = jobj.getString("profile_key");

                                String username = jobj.getString("username");

                                prefs.clear2();
                                prefs.putString2("Pmonumber", monumber);
                                prefs.putString2("Ppassword", "");
                                prefs.putString2("Pprofileurl", profileurl);
                                prefs.putString2("Pprofilekey", profilekey);

                                prefs.putString2("Pusername", username);
                                prefs.putString2("Plogin", "true");
                                prefs.putString2("Plikes", "[]");

                                LoginDialog.this.listener.onLoginSuccess();
                                SocialApi.fetchProfile(activity, prefs.getString2("Pprofilekey"),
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
                new k2.j_2.a() {
                    @Override
                    public void a(m2.f_2 volleyError) {
                        AppHelper.dismissProgressDialog();
                        Toast.makeText(activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    }
                });

        StringBuilders.putParam("text/plain", email,
                request.p, "email");
        StringBuilders.putParam("text/plain", imagePath,
                request.p, "profile_url");
        StringBuilders.putParam("text/plain", finalName,
                request.p, "username");

        k2.i_2 rQueue = w.g_2.S(activity);
        request.k = new k2.c_2(60000, 0, 1.0f);
        rQueue.a(request);
    }

    @Override
    public void onClick(final View v) {
        Activity activity1;
        switch (v.getId()) {
            case R.id.btnResendOTP:
                verifyButton.setVisibility(View.GONE);
                resendButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                otpLayout.setVisibility(View.INVISIBLE);


                String number = mobileNumber;
                x_2.a token = resendToken;
                x_2 phoneAuthProvider = new x_2(FirebaseAuth.getInstance(l9.d_2.c()));
                String phoneNumber = StringBuilders.concat("+91", number);
                TimeUnit timeUnit = TimeUnit.SECONDS;
                Activity hostActivity = this.activity;
                x_2.b_2 callbacks = verificationCallbacks;
                x_2 provider = phoneAuthProvider;
                b7.a.h(phoneNumber);
                Objects.requireNonNull(hostActivity, "null reference");
                Executor executor = j_2.a;
                Objects.requireNonNull(callbacks, "null reference");
                provider.b(phoneNumber, 60L, timeUnit, hostActivity, executor, callbacks, token);
                break;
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
                String enteredNumber = mobileNumber;
                // the mobile number must be exactly ten digits
                if (enteredNumber.length() == 0 || !enteredNumber.matches("[0-9]{10}")) {
                    verifyButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this.activity, R.string.invalidMoNo, Toast.LENGTH_SHORT).show();
                    break;
                }
                activity1 = this.activity;
                AppHelper.showProgressDialog(activity1, activity1.getResources().getString
                        (R.string.pleaseWait), true, false);
                o2.b_2 verifyRequest = new o2.b_2(1,
                        StringBuilders.append(new StringBuilder(), AppHelper
                                .baseUrl, "login"),
                        new k2.j_2.b_2() {
                            @Override
                            public void a(Object obj) {
                                String response = (String) obj;

                                AppHelper.dismissProgressDialog();
                                try {
                                    if (new JSONObject(response).getInt("status") == 1) {
                                        verifyButton.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.VISIBLE);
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
                        new k2.j_2.a() {
                            @Override
                            public void a(m2.f_2 volleyError) {
                                AppHelper.dismissProgressDialog();
                                Toast.makeText(LoginDialog.this.activity,
                                        R.string.mobileVerificationFailed, Toast.LENGTH_SHORT).show();
                            }
                        });

                StringBuilders.putParam("text/plain", mobileNumber,
                        verifyRequest.p, "email");
                StringBuilders.putParam("text/plain", "",
                        verifyRequest.p, "profile_url");
                StringBuilders.putParam("text/plain", "",
                        verifyRequest.p, "username");

                k2.i_2 verifyQueue = w.g_2.S(this.activity);
                verifyRequest.k = new k2.c_2(60000, 0, 1.0f);
                verifyQueue.a(verifyRequest);
                break;
            case R.id.goback:
                dismiss();
                break;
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
                        w_2 credential = x_2.a(this.verificationId, this.otpInput.getText().toString());

                        r8.h_2<Object> signInTask = this.firebaseAuth.a(credential);
                        Activity activity2 = this.activity;
                        OtpCompleteListener otpCompleteListener = new OtpCompleteListener(this);
                        f0_2 task = (f0_2) signInTask;
                        v_2 completeListener = new v_2<>(j_2.a, otpCompleteListener);
                        task.b.b(completeListener);
                        q7.i_2 lifecycleFragment = LifecycleCallback.c(activity2);
                        f0_2.a stopCallback = lifecycleFragment.e("TaskOnStopCallback", f0_2.a.class);
                        if (stopCallback == null) {
                            stopCallback = new f0_2.a(lifecycleFragment);
                        }
                        synchronized (stopCallback.d) {
                            stopCallback.d.add(new WeakReference<>(completeListener));
                        }
                        task.u();
                        break;
                    }
                }
                break;
            case R.id.loginWithGmail:
                activity1 = this.activity;
                AppHelper.showProgressDialog(activity1, this.activity.getResources().getString(R
                        .string.pleaseWait), true, false);
                GoogleSignInOptions defaultGoogle = GoogleSignInOptions.r;
                HashSet hashSet = new HashSet();
                HashMap hashMap = new HashMap();
                Objects.requireNonNull(defaultGoogle, "null reference");
                HashSet hashSet2 = new HashSet(defaultGoogle.d);
                boolean isIdTokenRequested = defaultGoogle.g;
                boolean serverAuthCodeRequested = defaultGoogle.h;
                boolean isEmailRequested = defaultGoogle.f;
                String serverClientId = defaultGoogle.i;
                Account account = defaultGoogle.e;
                String hostedDomain = defaultGoogle.j;
                Map extensionMap = GoogleSignInOptions.B(defaultGoogle.k);
                String logSessionId = defaultGoogle.l;
                hashSet2.add(GoogleSignInOptions.n);
                if (hashSet2.contains(GoogleSignInOptions.q)) {
                    Scope scope = GoogleSignInOptions.p;
                    if (hashSet2.contains(scope)) {
                        hashSet2.remove(scope);
                    }
                }
                if (isEmailRequested && (account == null || !hashSet2.isEmpty())) {
                    hashSet2.add(GoogleSignInOptions.o);
                }
                GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList(hashSet2), account, isEmailRequested, isIdTokenRequested, serverAuthCodeRequested, serverClientId, hostedDomain, extensionMap, logSessionId);
                this.signInClient = new m7.a(this.activity, googleSignInOptions);
                m_2 storage = m_2.b(this.activity);
                GoogleSignInAccount lastAccount;
                synchronized (storage) {
                    lastAccount = storage.b;
                }
                // reuse an account that is already signed in
                if (lastAccount != null) {
                    if (lastAccount.f != null) {
                        handleGoogleAccount(lastAccount);
                        return;
                    }
                    AppHelper.dismissProgressDialog();
                    Toast.makeText(this.activity, R.string.pleaseTryAgain, Toast.LENGTH_SHORT).show();
                    return;
                }
                m7.a client = this.signInClient;
                Context clientContext = client.a_4;
                Intent signInIntent;
                switch (m7.g_2.a_4[client.c() - 1]) {
                    case 1: {
                        GoogleSignInOptions clientOptions = (GoogleSignInOptions) client.c;
                        n7.g_2.a.a("getFallbackSignInIntent()");
                        signInIntent = n7.g_2.a(clientContext, clientOptions);
                        signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        break;
                    }
                    case 2:
                        signInIntent = n7.g_2.a(clientContext, (GoogleSignInOptions) client.c);
                        break;
                    default: {
                        GoogleSignInOptions clientOptions = (GoogleSignInOptions) client.c;
                        n7.g_2.a.a("getNoImplementationSignInIntent()");
                        signInIntent = n7.g_2.a(clientContext, clientOptions);
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                        break;
                    }
                }
                this.activity.startActivityForResult(signInIntent, 987);
                break;
        }
    }

    public interface LoginCallback {
        void onLoginSuccess();
    }
}
