/*
 * Drives the feed's login dialog against the test server. The dialog is opened by tapping the
 * profile button on a fresh `MainActivity`. Success is judged through stored preferences, toasts
 * and the dialog's visibility. Google sign-in is answered by feeding a result to the pending
 * activity request. Phone login sets the expected code first, then types it into the dialog.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.login.LoginDialog;
import app.util.AppHelper;
import app.util.AppPreferences;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.melbera.zigzag.Activity.MainActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login dialog of the feed: Google sign-in and the phone number with its OTP. */
public class LoginJobTest extends ServerTest {
    /**
     * The feed activity that hosts the dialog and receives the sign-in result.
     */
    MainActivity main;
    LoginDialog dialog;
    /**
     * Reads the stored login state (`Plogin`, `Pprofilekey`, `Pusername`, `Pmonumber`) that every
     * test asserts on.
     */
    AppPreferences prefs;

    @Before
    public void openTheDialog() throws Exception {
        // The Google sign-in stand-in remembers an account for the process: start signed out.
        Field last = GoogleSignIn.class.getDeclaredField("lastSignedInAccount");
        last.setAccessible(true);
        last.set(null, null);
        // `BASE_URL` is static, so it is pointed at the test server before the activity is built.
        AppHelper.BASE_URL = server.apiUrl();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no one logged in, tapping the profile button shows the login dialog, which is then
        // taken as the latest dialog.
        main.findViewById(R.id.myProfile).performClick();
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        prefs = new AppPreferences(main);
    }

    @Test
    public void googleSignInStoresTheProfileKeyTheServerGivesAndLoadsTheFollowLists() throws Exception {
        String email = "asha@example.com";
        MainActivity.followerIds.clear();
        dialog.findViewById(R.id.loginWithGmail).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        // The sign-in screen must be started for a result under request code 987, and the result
        // is delivered back under that same request.
        assertEquals(987, signIn.requestCode);
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("email", email).putExtra("displayName", "Asha"));
        waitFor("login", () -> prefs.getString("Plogin").equals("true"));
        // Asking the server to log in the same email again must give back the key the app stored.
        String key = api("login", "email", email).getJSONObject("data").getString("profile_key");
        assertEquals(key, prefs.getString("Pprofilekey"));
        int followers = api("my-profile", "profile_key", key).getJSONObject("data").getJSONArray("follower_lists").length();
        // The app loads its follower list after login, so the test waits until the static
        // `followerIds` holds as many entries as the server reports.
        waitFor("follow lists", () -> MainActivity.followerIds.size() == followers);
        assertEquals(main.getString(R.string.loginSuccessfully), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void googleSignInOfAnAccountWithoutANameLogsInUnderTheAppName() {
        dialog.findViewById(R.id.loginWithGmail).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("email", "noname-" + System.nanoTime() + "@example.com"));
        waitFor("login", () -> prefs.getString("Plogin").equals("true"));
        assertEquals(main.getString(R.string.app_name), prefs.getString("Pusername"));
    }

    void askForCode(String number) {
        // Sets the `phoneauth.code` system property to the code that the successful test types
        // later.
        System.setProperty("phoneauth.code", "123456");
        dialog.mobileInput.setText(number);
        dialog.verifyButton.performClick();
        waitFor("code sent", () -> dialog.otpLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void phoneWithTheRightCodeLogsIn() throws Exception {
        // Gives a ten-digit number from 7000000000 to 7999999998 that differs on each run. For
        // example, a `nanoTime` remainder of 123 gives 7000000123.
        String number = String.valueOf(7000000000L + System.nanoTime() % 999999999L);
        askForCode(number);
        dialog.resendButton.performClick();
        // Resend hides the code field at once and shows it again only when the new code is sent.
        assertEquals(View.INVISIBLE, dialog.otpLayout.getVisibility());
        waitFor("code sent again", () -> dialog.otpLayout.getVisibility() == View.VISIBLE);
        dialog.otpInput.setText("123456");
        dialog.loginImage.performClick();
        waitFor("login", () -> prefs.getString("Plogin").equals("true"));
        // The phone number is sent as the `email` of the login call, so it must map to the key the
        // app stored.
        assertEquals(api("login", "email", number).getJSONObject("data").getString("profile_key"), prefs.getString("Pprofilekey"));
        assertEquals(number, prefs.getString("Pmonumber"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneWithAWrongCodeOrABadNumberShowsTheErrorAndStaysLoggedOut() {
        // Five digits is rejected on the device before any request, so the toast is checked right
        // away.
        dialog.mobileInput.setText("12345");
        dialog.verifyButton.performClick();
        assertEquals(main.getString(R.string.invalidMoNo), ShadowToast.getTextOfLatestToast());

        askForCode("9876543210");
        dialog.otpInput.setText("000000");
        dialog.loginImage.performClick();
        waitFor("error", () -> main.getString(R.string.enterValidOTP).equals(ShadowToast.getTextOfLatestToast()));
        // An empty `Plogin` means nothing was stored, so the user stays logged out.
        assertEquals("", prefs.getString("Plogin"));
        assertTrue(dialog.isShowing());
        dialog.backButton.performClick();
        assertFalse(dialog.isShowing());
    }
}
