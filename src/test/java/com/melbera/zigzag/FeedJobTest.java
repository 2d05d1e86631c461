/*
 * Exercises the home feed against the test server: paging and wrap-around, reloads, likes by
 * button and double tap, download and share, links to profiles, sounds and the web page, the login
 * gate, the update dialog and a failing server. The @Before step points AppHelper's URLs at the
 * server, grants storage, camera and audio permissions, and empties FileProvider's static root
 * cache so each test's storage folder is mapped afresh. openFeed builds MainActivity, waits for
 * the first page and lays the list out; row then reads a view from a bound row by adapter
 * position, which works only for positions the layout has bound. serverLikes reads like counts
 * straight from the API, so tests compare what the screen shows with what the server stored. Other
 * test classes reuse layOut.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.VideoFeedAdapter;
import app.login.LoginDialog;
import app.util.AppHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Activity.FrdProfileActivity;
import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Activity.MusicProfileActivity;
import com.melbera.zigzag.Activity.MyprofileActivity;
import com.melbera.zigzag.Activity.WebActivity;
import com.melbera.zigzag.Follow.SearchUserActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import model.VideoItem;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home feed: paging, reload, like, taps, download, share, the links out of it, the login gate, update and errors. */
public class FeedJobTest extends ServerTest {

    @Before
    public void pointAtServer() throws Exception {
        // Must run before any activity asks FileProvider for a URI, because the cached roots would
        // point at an earlier test's folder.
        forgetFileProviderRoots();
        AppHelper.BASE_URL = server.apiUrl();
        // Media and video downloads share the server's media URL.
        AppHelper.mediaBaseUrl = AppHelper.videoBaseUrl = server.mediaUrl();
        // Granted to the application so the feed's file and camera actions pass their permission
        // checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** FileProvider keeps its roots for the process; each test has its own external storage folder. */
    static void forgetFileProviderRoots() throws Exception {
        // The cache is FileProvider's private static map of path strategies, reachable only by
        // reflection; clearing it makes the next lookup read the provider's paths again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static MainActivity openFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the adapter exists and holds at least one video from the first page.
        waitFor("feed", () -> main.videoAdapter != null && main.videoAdapter.getItemCount() > 0);
        layOut(main.videoList);
        return main;
    }

    /** Lays the feed out until no change is pending: the page-change listener rebinds the rows. */
    static void layOut(RecyclerView list) {
        // Always makes one pass, then repeats only while adapter updates are pending, at most four
        // passes in all: if the page-change listener's rebind leaves work pending after pass 0,
        // pass 1 lays out again, and so on until none remain or pass 3 ends.
        for (int pass = 0; pass < 4 && (pass == 0 || list.hasPendingAdapterUpdates()); pass++) {
            // requestLayout makes the list lay itself out again even though the size given below
            // does not change.
            list.requestLayout();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
    }

    static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position not bound on screen, so
        // callers scroll and lay out before asking for far rows.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static int serverLikes(String videoId) {
        try {
            // Only the first page is searched; a video not found there fails the assertion below.
            JSONArray page = api("all-video-list", "page", "1").getJSONObject("data").getJSONArray("data");
            for (int i = 0; i < page.length(); i++) {
                if (page.getJSONObject(i).getString("id").equals(videoId)) return page.getJSONObject(i).getInt("likes");
            }
        } catch (Exception e) {
            // JSON errors become assertion errors so the method can be called from waitFor
            // lambdas, which throw no checked exceptions.
            throw new AssertionError(e);
        }
        throw new AssertionError("video " + videoId + " not on the first page");
    }

    @Test
    public void pagingFetchesEveryPageAndWrapsToTheFirstAfterTheLast() throws Exception {
        // The server's total tells how many distinct videos exist before the feed wraps.
        int total = api("all-video-list", "page", "1").getJSONObject("data").getInt("total");
        MainActivity main = openFeed();
        // Loops until the feed holds total plus one videos, so at least one video from the wrapped
        // first page is loaded.
        while (main.videos.size() <= total) {
            int before = main.videos.size();
            // Scrolling to three rows before the end is what triggers the next page: with 10
            // loaded, the list goes to position 7.
            main.videoList.scrollToPosition(before - 3);
            layOut(main.videoList);
            // before is copied into a local so the lambda can capture it.
            waitFor("next page", () -> main.videos.size() > before);
        }
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < total; i++) ids.add(main.videos.get(i).id);
        // The first total entries must all differ, so no page was fetched twice or skipped.
        assertEquals("each video once before the wrap", total, ids.size());
        // Entry total, the first after the last page, must be the feed's first video again.
        assertEquals("after the last page the first comes again", main.videos.get(0).id, main.videos.get(total).id);
    }

    @Test
    public void aLoggedInStartLoadsTheLikedVideosAndTheFollowLists() throws Exception {
        String key = logIn("lee@example.com");
        JSONObject profile = api("my-profile", "profile_key", key).getJSONObject("data");
        int followers = profile.getJSONArray("follower_lists").length();
        int following = profile.getJSONArray("following_lists").length();
        JSONArray liked = api("video-likes-by-profile-key", "profile_key", key).getJSONArray("videos");
        // These static collections outlive earlier tests, so they are emptied for the counts to
        // reflect only this start.
        MainActivity.followerIds.clear();
        MainActivity.followingIds.clear();
        AppHelper.likedVideoIds.clear();
        openFeed();
        waitFor("liked videos and follow lists", () -> AppHelper.likedVideoIds.size() == liked.length()
                && MainActivity.followerIds.size() == followers && MainActivity.followingIds.size() == following);
        // Compared as text with spaces removed, so the ids must match the server's array in the
        // same order.
        assertEquals(liked.toString(), AppHelper.likedVideoIds.toString().replace(" ", ""));
    }

    @Test
    public void likeRightAfterLoggingInFromTheFeedThenUnlikeChangesTheCountTheServerHolds() throws Exception {
        MainActivity main = openFeed();
        main.findViewById(R.id.myProfile).performClick();
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        // The code accepted by the login flow comes from this property; the same code is typed
        // into the code field below.
        System.setProperty("phoneauth.code", "123456");
        // A fresh phone number per run, between 7000000000 and 7999999998, so each run signs up a
        // new account.
        dialog.mobileInput.setText(String.valueOf(7000000000L + System.nanoTime() % 999999999L));
        dialog.verifyButton.performClick();
        waitFor("code sent", () -> dialog.otpLayout.getVisibility() == View.VISIBLE);
        dialog.otpInput.setText("123456");
        dialog.loginImage.performClick();
        // The dialog closes once the login has finished.
        waitFor("login", () -> !dialog.isShowing());
        VideoItem first = main.videos.get(0);
        int before = serverLikes(first.id);
        first.likes = String.valueOf(before + 10); // a stale local count: the server's answer replaces it

        row(main.videoList, 0, R.id.likeLayout).performClick();
        // Waits for both the local and the server count to be one higher: had the app added 1 to
        // the stale count, the local value would read before + 11.
        waitFor("like stored", () -> first.likes.equals(String.valueOf(before + 1)) && serverLikes(first.id) == before + 1);
        // Lays out again so the row is rebound with the updated count.
        layOut(main.videoList);
        assertEquals(String.valueOf(before + 1), ((TextView) row(main.videoList, 0, R.id.likesTxtv)).getText().toString());

        row(main.videoList, 0, R.id.likeLayout).performClick();
        // A second click unlikes, bringing both counts back to before.
        waitFor("unlike stored", () -> serverLikes(first.id) == before && first.likes.equals(String.valueOf(before)));
    }

    @Test
    public void shareDownloadsAndSendsTheFileThenDownloadSaysItIsThereAndShareSendsItAgain() {
        MainActivity main = openFeed();
        VideoItem first = main.videos.get(0);
        // Where the download is expected: the video id as file name under ZigZag/Videos in
        // external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "ZigZag/Videos/" + first.id + ".mp4");

        // Sharing a video not yet on the device downloads it first, then sends it.
        row(main.videoList, 0, R.id.shareLayout).performClick();
        waitFor("download", () -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(file.length() > 0);
        assertSends(shadowOf(main).getNextStartedActivity(), first);

        row(main.videoList, 0, R.id.downloadLayout).performClick();
        // With the file present the download button only toasts that it is already there.
        assertEquals(main.getString(R.string.videoAlreadyDownloaded), ShadowToast.getTextOfLatestToast());

        // The second share sends the file already on disk.
        row(main.videoList, 0, R.id.shareLayout).performClick();
        assertSends(shadowOf(main).getNextStartedActivity(), first);
    }

    static void assertSends(Intent chooser, VideoItem video) {
        // The started activity is a chooser wrapping the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI from the app's own FileProvider authority, not a raw
        // file path.
        assertEquals("com.melbera.zigzag.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("ZigZag/Videos/" + video.id + ".mp4"));
    }

    @Test
    public void tapPausesAndResumesTheVideoAndDoubleTapLikesIt() throws Exception {
        // A logged-in user is needed because the double tap sends a like.
        logIn("feed-tap-" + System.nanoTime() + "@example.com");
        MainActivity main = openFeed();
        VideoItem first = main.videos.get(0);
        int before = serverLikes(first.id);
        View video = row(main.videoList, 0, R.id.playerview);
        long t = SystemClock.uptimeMillis();
        touch(video, t, MotionEvent.ACTION_DOWN);
        touch(video, t + 50, MotionEvent.ACTION_UP);
        // A single tap is expected to pause playback as soon as the finger lifts.
        assertFalse(main.player.getPlayWhenReady());
        // Advancing the clock by one second lets any pending tap timing expire, so the next taps
        // start a fresh gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        t = SystemClock.uptimeMillis();
        // Two taps with downs 150 ms apart must leave the video playing and like it on the server.
        touch(video, t, MotionEvent.ACTION_DOWN);
        touch(video, t + 50, MotionEvent.ACTION_UP);
        touch(video, t + 150, MotionEvent.ACTION_DOWN);
        touch(video, t + 200, MotionEvent.ACTION_UP);
        assertTrue(main.player.getPlayWhenReady());
        waitFor("like stored", () -> serverLikes(first.id) == before + 1);
    }

    static void touch(View view, long time, int action) {
        // Touches at 300, 600 px, a point inside the player view.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 300, 600, 0));
    }

    @Test
    public void homeAndPullToRefreshReloadTheFeed() throws Exception {
        MainActivity main = openFeed();
        main.findViewById(R.id.home).performClick();
        // The home button starts the refresh spinner at once.
        assertTrue(main.swipeRefresh.isRefreshing());
        // A reload replaces the adapter object, so waiting for a different instance shows the new
        // data arrived.
        VideoFeedAdapter shown = main.videoAdapter;
        waitFor("reload", () -> main.videoAdapter != shown && !main.swipeRefresh.isRefreshing());

        // The refresh listener is a private field of SwipeRefreshLayout; calling it directly does
        // what a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        VideoFeedAdapter reloaded = main.videoAdapter;
        // Sets the spinner on first, as the layout does before it calls the listener.
        main.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.swipeRefresh)).onRefresh();
        waitFor("pull to refresh", () -> main.videoAdapter != reloaded && !main.swipeRefresh.isRefreshing());
        Field scrollListeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        scrollListeners.setAccessible(true);
        // After two reloads the list must still have exactly one scroll listener, so reloads do
        // not stack paging listeners.
        assertEquals("one paging listener", 1, ((java.util.List<?>) scrollListeners.get(main.videoList)).size());
    }

    @Test
    public void tappingTheCreatorOpensTheProfileAndTheSoundOpensItsPage() {
        MainActivity main = openFeed();
        VideoItem first = main.videos.get(0);
        row(main.videoList, 0, R.id.ivFrndProfile).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(FrdProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(first.profileKey, profile.getStringExtra("prokey"));

        int withSound = -1, original = -1;
        // Keeps the last loaded video with a sound and the last one whose audio id is the text
        // NULL, marking the creator's original sound.
        for (int i = 0; i < main.videos.size(); i++) {
            if (main.videos.get(i).audioId.equals("NULL")) original = i; else withSound = i;
        }
        // The chosen row may be off screen, so the list scrolls and lays out before the row is
        // read.
        main.videoList.scrollToPosition(withSound);
        layOut(main.videoList);
        row(main.videoList, withSound, R.id.audioImgv).performClick();
        Intent sound = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicProfileActivity.class.getName(), sound.getComponent().getClassName());
        assertEquals(main.videos.get(withSound).audioId, sound.getStringExtra("AudioId"));

        main.videoList.scrollToPosition(original);
        layOut(main.videoList);
        row(main.videoList, original, R.id.soundName).performClick();
        // An original-sound video opens no page and only toasts.
        assertEquals(main.getString(R.string.creatorOriginalSound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraSearchAndProfileAskToLogInWhenLoggedOutAndLikeToasts() {
        MainActivity main = openFeed();
        // Each of the three buttons must show the login dialog and start no screen while logged
        // out.
        for (int id : new int[]{R.id.Camera, R.id.search, R.id.myProfile}) {
            main.findViewById(id).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Dismissed so the next button's dialog is the latest one checked.
            ShadowDialog.getLatestDialog().dismiss();
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
        row(main.videoList, 0, R.id.likeLayout).performClick();
        assertEquals(main.getString(R.string.pleaseLogin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInCameraSearchAndProfileOpenTheirScreens() throws Exception {
        // A unique address per run gives a fresh logged-in account.
        logIn("feed-open-" + System.nanoTime() + "@example.com");
        MainActivity main = openFeed();
        Class<?>[] screens = {CameraPreviewActivity.class, SearchUserActivity.class, MyprofileActivity.class};
        int[] buttons = {R.id.Camera, R.id.search, R.id.myProfile};
        // The arrays are parallel: button i must open screen i.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void privacyOpensTheWebPage() {
        MainActivity main = openFeed();
        main.findViewById(R.id.iv_privcy_policy).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The page opens on the configured privacy address.
        assertEquals("https://legal-notes.example/", shadowOf(page.webView).getLastLoadedUrl());
        // A link on the same site stays in the web view, so the client returns false.
        assertFalse(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://legal-notes.example/terms"));
        // A mailto link is taken out of the web view and started as an activity with that link as
        // its data.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "mailto:help@legal-notes.example"));
        assertEquals("mailto:help@legal-notes.example", shadowOf(page).getNextStartedActivity().getDataString());
        // From here startActivity fails when no activity resolves the intent, as with the market
        // link below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue("no app for the scheme: the page stays",
                shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "market://details?id=x"));
    }

    @Test
    public void aRequiredUpdateOfAnotherVersionShowsTheDialogWhoseButtonOpensTheStore() {
        String store = "https://play.google.com/store/apps/details?id=com.melbera.zigzag";
        // These properties set the update flag, the version the update concerns and the store
        // address read by the update check after fetchAndActivate.
        System.setProperty("remoteconfig.update_required", "true");
        System.setProperty("remoteconfig.update_current_version", "1.0");
        System.setProperty("remoteconfig.update_store_url", store);
        try {
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
            Robolectric.buildActivity(MainActivity.class).setup();
            // With version 1.0 no update dialog appears; the latest dialog is a different one
            // without the update button.
            assertEquals("this version: no update dialog", null, ShadowDialog.getLatestDialog().findViewById(R.id.btn_update));
            // Version 99.0 differs, so the next start must show the update dialog.
            System.setProperty("remoteconfig.update_current_version", "99.0");
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            update.findViewById(R.id.btn_update).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(store, open.getDataString());
        } finally {
            // Clearing the properties and fetching again restores the default config for later
            // tests, even when an assertion fails.
            for (String key : new String[]{"update_required", "update_current_version", "update_store_url"}) {
                System.clearProperty("remoteconfig." + key);
            }
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
        }
    }

    @Test
    public void aServerErrorToastsAndClosesTheWaitDialog() {
        // Nothing listens on port 1, so every request fails to connect.
        AppHelper.BASE_URL = "http://localhost:1/api/";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("error", () -> main.getString(R.string.serverError).equals(ShadowToast.getTextOfLatestToast()));
        // No adapter is created when the first page fails.
        assertEquals(null, main.videoAdapter);
        // The shared wait dialog must be closed after the error.
        assertFalse(AppHelper.progressDialog.isShowing());
    }
}
