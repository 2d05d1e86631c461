/*
 * Checks the user's own profile: posts and drafts, counts, rename, photo upload, follow lists and
 * deleting videos. Static helpers build data through the server API and drive the screen.
 * `addVideo` and `myProfile` are also used by the other test classes. `openProfile` waits until
 * the post tab's grid is resumed. `grid`, `longPress`, `tap` and `selectTab` then work on the
 * fragment currently shown. `holdReload` intercepts AsyncTask work so a test can look at the grid
 * while a delete's reload is still pending.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.zigzag.Activity.MyprofileActivity;
import com.melbera.zigzag.Activity.WebActivity;
import com.melbera.zigzag.Activity.singlePlayVideoActivity;
import com.melbera.zigzag.Follow.FollowingActivity;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.model.FollowUser;
import app.util.AppPreferences;
import valmezo.DraftFragment;
import valmezo.PostFragment;

public class MyprofileJobTest extends ServerTest {

    /** A video the user posted (or saved as a draft) through the upload endpoint; returns its id. */
    static String addVideo(String key, boolean draft, String description) throws Exception {
        // The upload endpoint needs `VIDEO_KEY` as its secret. Every video points at the same clip
        // and differs only by draft flag and description.
        return api("add-videos-with-key", "secret_key", VIDEO_KEY, "profileKey", key, "videoUrl",
                server.mediaUrl() + "videos/clip1.mp4", "isdraft", String.valueOf(draft), "strDescription", description)
                .getJSONObject("data").getString("id");
    }

    /**
     * Fetches the profile JSON for a key. Tests read `data` for the video and follow lists and
     * `userdata` for the name and photo.
     */
    static JSONObject myProfile(String key) throws Exception {
        return api("my-profile", "profile_key", key);
    }

    /**
     * Joins the ids, each followed by a space, so one id gives "id " and none gives "".
     */
    static String ids(JSONArray videos) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < videos.length(); i++) out.append(videos.getJSONObject(i).getString("id")).append(' ');
        return out.toString();
    }

    static MyprofileActivity openProfile() {
        MyprofileActivity profile = Robolectric.buildActivity(MyprofileActivity.class).setup().get();
        // The screen is ready only once its pager adapter exists and the post tab's fragment is
        // resumed with a view.
        waitFor("the profile", () -> profile.pagerAdapter != null && grid(profile, PostFragment.class) != null);
        return profile;
    }

    /** The grid of the tab's fragment on screen. */
    static RecyclerView grid(MyprofileActivity profile, Class<? extends Fragment> tab) {
        // Both tab fragments can be held at once, so only the resumed one with a view counts as on
        // screen.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null && f.isResumed()) {
                // Pending main-thread work is run before handing back the grid, so its adapter and
                // visibility are current.
                shadowOf(Looper.getMainLooper()).idle();
                // Any tab class other than `PostFragment` is cast to `DraftFragment`, so only
                // these two classes may be passed.
                return tab == PostFragment.class ? ((PostFragment) f).recyclerView : ((DraftFragment) f).recyclerView;
            }
        }
        // No match means the tab is not shown yet, and callers poll for this with `waitFor`.
        return null;
    }

    static int shown(RecyclerView grid) {
        // A hidden grid, or one with no adapter, counts as showing 0 items.
        return grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null ? grid.getAdapter().getItemCount() : 0;
    }

    static void touch(View view, int action, View at) {
        long now = SystemClock.uptimeMillis();
        // Places the event at the centre of `at`, in the coordinates of its parent. For a tile at
        // left 0 and width 200, x is 100.
        MotionEvent e = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
    }

    /** Presses a tile until the long press fires, then lifts the finger. */
    static void longPress(RecyclerView grid, int position) {
        View tile = grid.getLayoutManager().findViewByPosition(position);
        touch(grid, MotionEvent.ACTION_DOWN, tile);
        // Holding for one second of looper time lets the long-press timeout fire between the down
        // and up events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_UP, tile);
    }

    static void tap(RecyclerView grid, int position) {
        View tile = grid.getLayoutManager().findViewByPosition(position);
        touch(grid, MotionEvent.ACTION_DOWN, tile);
        touch(grid, MotionEvent.ACTION_UP, tile);
    }

    static void selectTab(MyprofileActivity profile, int position) {
        ((ViewGroup) profile.tabLayout.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsOwnProfileWithPostsDraftsAndCountsAndATileOpensThePlayer() throws Exception {
        String key = logIn("show-profile@example.com");
        addVideo(key, false, "first");
        String newest = addVideo(key, false, "second");
        addVideo(key, true, "unfinished");
        // Another account follows this one, so the profile should show one follower.
        api("add-followers", "my_profile_key", logIn("fan-of-show@example.com"), "user_profile_key", key);
        // Logging back in makes the profile owner the current user again, since `openProfile`
        // reads the stored login.
        logIn("show-profile@example.com");

        MyprofileActivity profile = openProfile();
        assertEquals("show-profile", profile.userName.getText().toString());
        assertEquals("1", profile.tvFollowers.getText().toString());
        assertEquals("0", profile.tvFollowing.getText().toString());
        assertEquals("2", profile.totalvideo.getText().toString());
        assertEquals("Post", profile.fragment_name.getText().toString());
        RecyclerView posts = grid(profile, PostFragment.class);
        assertEquals(2, shown(posts));

        tap(posts, 0);
        Intent player = shadowOf(profile).getNextStartedActivity();
        assertEquals(singlePlayVideoActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the tapped position as a string together with the whole list.
        assertEquals("0", player.getStringExtra("Position"));
        assertEquals(newest, ((model.VideoItem) ((ArrayList<?>) player.getSerializableExtra("ArrayList")).get(0)).id);

        selectTab(profile, 1);
        waitFor("the draft tab", () -> grid(profile, DraftFragment.class) != null);
        assertEquals("Draft", profile.fragment_name.getText().toString());
        assertEquals(1, shown(grid(profile, DraftFragment.class)));
    }

    @Test
    public void renameSendsTheNewNameAndCancelKeepsTheOldOne() throws Exception {
        String key = logIn("rename-me@example.com");
        MyprofileActivity profile = openProfile();

        profile.findViewById(R.id.editname).performClick();
        assertEquals(View.VISIBLE, profile.etUserName.getVisibility());
        profile.etUserName.setText("typo");
        // The field is given a size so the touch at x 5 lands inside it. The asserts show that
        // this touch near the left edge cancels the edit and keeps the old name.
        profile.etUserName.measure(800, 100);
        profile.etUserName.layout(0, 0, 800, 100);
        long now = SystemClock.uptimeMillis();
        profile.etUserName.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 50, 0));
        assertEquals("rename-me", profile.userName.getText().toString());
        assertEquals(View.GONE, profile.etUserName.getVisibility());

        profile.findViewById(R.id.editname).performClick();
        profile.etUserName.setText("Renamed Star");
        profile.findViewById(R.id.textdone).performClick();
        waitFor("the rename", () -> profile.userName.getText().toString().equals("Renamed Star"));
        assertEquals(View.GONE, profile.etUserName.getVisibility());
        assertEquals(profile.getString(R.string.profileUpdated), ShadowToast.getTextOfLatestToast());
        // The new name must be saved on the server and in the stored preferences.
        assertEquals("Renamed Star", myProfile(key).getJSONObject("userdata").getString("username"));
        assertEquals("Renamed Star", new AppPreferences(profile).getString("Pusername"));
    }

    @Test
    public void aRenameTheServerRefusesKeepsTheFieldOpen() throws Exception {
        String key = logIn("rename-empty@example.com");
        MyprofileActivity profile = openProfile();
        profile.findViewById(R.id.editname).performClick();
        profile.etUserName.setText("");
        profile.findViewById(R.id.textdone).performClick();
        // An empty name is sent. After the request ends the field stays open and the server keeps
        // the old name.
        waitFor("the answer", () -> !app.util.AppHelper.progressDialog.isShowing());
        assertEquals(View.VISIBLE, profile.etUserName.getVisibility());
        assertEquals("rename-empty", myProfile(key).getJSONObject("userdata").getString("username"));
    }

    @Test
    public void aPickedPictureBecomesTheProfilePhoto() throws Exception {
        String key = logIn("new-photo@example.com");
        String before = myProfile(key).getJSONObject("userdata").getString("profile_url");
        MyprofileActivity profile = openProfile();

        profile.findViewById(R.id.myimage).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(profile).getNextStartedActivityForResult();
        // The app starts a chooser, and the picker request it wraps is the extra checked here.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The resolver returns the PNG bytes for this URI, so the upload has real image data to
        // send.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(PNG));
        shadowOf(profile).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // A stored photo URL that differs from the old one marks the end of the upload.
        waitFor("the upload", () -> !new AppPreferences(profile).getString("Pprofileurl").equals(before));

        String after = myProfile(key).getJSONObject("userdata").getString("profile_url");
        assertNotEquals(before, after);
        assertEquals(after, new AppPreferences(profile).getString("Pprofileurl"));
        assertFalse(app.util.AppHelper.downloadDialog.isShowing());
    }

    @Test
    public void aPhotoTheServerRefusesClosesTheUploadDialogAndKeepsTheOldPhoto() throws Exception {
        logIn("refused-photo@example.com");
        MyprofileActivity profile = openProfile();
        String before = new AppPreferences(profile).getString("Pprofileurl");
        // A key the server does not know makes it refuse the upload.
        profile.profileKey = "no-such-key";
        profile.findViewById(R.id.myimage).performClick();
        Uri picture = Uri.parse("content://media/external/images/media/8");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(PNG));
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture));
        waitFor("the answer", () -> !app.util.AppHelper.downloadDialog.isShowing());
        assertEquals(before, new AppPreferences(profile).getString("Pprofileurl"));
    }

    /** A 1x1 PNG. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void followingListOpensWithBothListsAndItsResultReloadsTheCounts() throws Exception {
        String star = logIn("followed-star@example.com");
        String key = logIn("list-opener@example.com");
        api("add-followers", "my_profile_key", key, "user_profile_key", star);
        MyprofileActivity profile = openProfile();
        assertEquals("1", profile.tvFollowing.getText().toString());

        profile.findViewById(R.id.llFollowings).performClick();
        ShadowActivity.IntentForResult lists = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(FollowingActivity.class.getName(), lists.intent.getComponent().getClassName());
        // The follow lists open for a result with request code 100 and start on tab "1". The
        // following list and the follower list are both passed as extras.
        assertEquals(100, lists.requestCode);
        assertEquals("1", lists.intent.getStringExtra("position"));
        ArrayList<?> following = (ArrayList<?>) lists.intent.getSerializableExtra("Followig");
        assertEquals("followed-star", ((FollowUser) following.get(0)).username);
        assertEquals(0, ((ArrayList<?>) lists.intent.getSerializableExtra("Followers")).size());

        // Calling `add-followers` again for the same pair must undo the follow, since the reload
        // is then expected to show 0 followings.
        api("add-followers", "my_profile_key", key, "user_profile_key", star);
        shadowOf(profile).receiveResult(lists.intent, Activity.RESULT_OK, null);
        waitFor("the reload", () -> profile.tvFollowing.getText().toString().equals("0"));
        waitFor("the rebuilt grid", () -> grid(profile, PostFragment.class) != null);
    }

    @Test
    public void longPressSelectsPostsAndDeleteRemovesThemFromTheServer() throws Exception {
        String key = logIn("delete-posts@example.com");
        String kept = addVideo(key, false, "keep me");
        String gone = addVideo(key, false, "delete me");
        MyprofileActivity profile = openProfile();
        RecyclerView posts = grid(profile, PostFragment.class);

        // A long press on tile 0 selects that post and switches the header from done to the delete
        // icon.
        longPress(posts, 0);
        assertEquals(View.VISIBLE, profile.deletePostIcon.getVisibility());
        assertEquals(View.GONE, profile.done.getVisibility());
        profile.deletePostIcon.performClick();
        // The delete icon hides once the delete and the reload that follows it have finished.
        waitFor("the delete", () -> profile.deletePostIcon.getVisibility() == View.GONE);

        assertEquals(1, shown(grid(profile, PostFragment.class)));
        assertEquals("1", profile.totalvideo.getText().toString());
        // Only the kept post is left, so the id string is just its id and one space.
        assertEquals(kept + " ", ids(myProfile(key).getJSONObject("data").getJSONArray("post_videos")));
        // Spaces on both sides make the check match a whole id, so an id that is part of a longer
        // one does not count.
        assertFalse((" " + ids(api("all-video-list", "page", "1").getJSONObject("data").getJSONArray("data"))).contains(" " + gone + " "));
    }

    /** Taps delete and holds the reload's background part while the grid lays out again. */
    static ArrayList<Runnable> holdReload(View delete, RecyclerView grid) {
        // Collects the work that AsyncTask would run in the background.
        ArrayList<Runnable> reload = new ArrayList<>();
        // AsyncTask work now goes into the list instead of running, so the reload stays pending
        // until the caller runs it.
        ShadowPausedAsyncTask.overrideExecutor(reload::add);
        delete.performClick();
        waitFor("the reload", () -> !reload.isEmpty());
        // A fresh layout pass while the reload is held shows whether the grid still has its tiles.
        grid.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return reload;
    }

    @Test
    public void theGridKeepsItsTilesWhileADeleteReloads() throws Exception {
        String key = logIn("delete-while-shown@example.com");
        for (int i = 0; i < 3; i++) addVideo(key, false, "clip " + i);
        MyprofileActivity profile = openProfile();
        RecyclerView posts = grid(profile, PostFragment.class);
        longPress(posts, 0);
        ArrayList<Runnable> reload = holdReload(profile.deletePostIcon, posts);
        // All three tiles must stay laid out while the reload is held.
        assertEquals(3, posts.getChildCount());
        // Runs the held background work so the delete can finish.
        reload.forEach(Runnable::run);
        waitFor("the delete", () -> profile.deletePostIcon.getVisibility() == View.GONE);
        assertEquals(2, shown(grid(profile, PostFragment.class)));
    }

    @Test
    public void aSecondTapUnselectsAndTheLastPostDeletedShowsTheEmptyText() throws Exception {
        String key = logIn("delete-last@example.com");
        addVideo(key, false, "only one");
        MyprofileActivity profile = openProfile();
        RecyclerView posts = grid(profile, PostFragment.class);

        longPress(posts, 0);
        // Tapping a selected tile unselects it and does not open the player, so the delete icon
        // hides and no activity is started.
        tap(posts, 0);
        assertEquals(View.GONE, profile.deletePostIcon.getVisibility());
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
        longPress(posts, 0);
        profile.deletePostIcon.performClick();
        waitFor("the delete", () -> profile.deletePostIcon.getVisibility() == View.GONE);
        PostFragment tab = (PostFragment) profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PostFragment && f.isResumed()).findFirst().get();
        assertEquals(0, shown(tab.recyclerView));
        assertEquals(View.VISIBLE, tab.emptyText.getVisibility());
        assertEquals(0, myProfile(key).getJSONObject("data").getJSONArray("post_videos").length());
    }

    @Test
    public void draftsAreSelectedTogetherAndDeletedOnTheDraftTab() throws Exception {
        String key = logIn("delete-drafts@example.com");
        addVideo(key, false, "posted");
        addVideo(key, true, "draft one");
        addVideo(key, true, "draft two");
        MyprofileActivity profile = openProfile();
        selectTab(profile, 1);
        waitFor("the draft tab", () -> grid(profile, DraftFragment.class) != null);
        RecyclerView drafts = grid(profile, DraftFragment.class);

        // After the long press on the second draft, a plain tap on the first adds it, so both are
        // selected for one delete.
        longPress(drafts, 1);
        assertEquals(View.VISIBLE, profile.deleteDraftIcon.getVisibility());
        tap(drafts, 0);
        ArrayList<Runnable> reload = holdReload(profile.deleteDraftIcon, drafts);
        // Both draft tiles must still be on screen while the reload is held.
        assertEquals(2, drafts.getChildCount());
        reload.forEach(Runnable::run);
        waitFor("the delete", () -> profile.deleteDraftIcon.getVisibility() == View.GONE);
        DraftFragment tab = (DraftFragment) profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DraftFragment && f.isResumed()).findFirst().get();
        assertEquals(0, shown(tab.recyclerView));
        assertEquals(View.VISIBLE, tab.emptyText.getVisibility());
        assertEquals(0, myProfile(key).getJSONObject("data").getJSONArray("draft_videos").length());
        // Deleting the drafts must leave the posted video alone.
        assertEquals(1, myProfile(key).getJSONObject("data").getJSONArray("post_videos").length());
    }

    @Test
    public void aRefusedDeleteSaysSoAndKeepsTheVideo() throws Exception {
        String key = logIn("delete-refused@example.com");
        addVideo(key, false, "mine");
        MyprofileActivity profile = openProfile();
        longPress(grid(profile, PostFragment.class), 0);
        // The key used for the delete is changed after selection, so the server refuses it and the
        // video stays.
        new AppPreferences(profile).putString("Pprofilekey", "no-such-key");
        profile.deletePostIcon.performClick();
        waitFor("the answer", () -> "Video delete failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, myProfile(key).getJSONObject("data").getJSONArray("post_videos").length());
    }

    @Test
    public void anUnknownAccountClosesTheProfile() throws Exception {
        logIn("closing@example.com");
        // The stored key is set before the activity is built, so its first profile request already
        // fails and the screen closes.
        new AppPreferences(RuntimeEnvironment.getApplication()).putString("Pprofilekey", "no-such-key");
        MyprofileActivity profile = Robolectric.buildActivity(MyprofileActivity.class).setup().get();
        waitFor("the close", profile::isFinishing);
        assertEquals(profile.getString(R.string.pleaseTryAgain), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyOpensTheWebPageAndDoneCloses() throws Exception {
        logIn("privacy-reader@example.com");
        MyprofileActivity profile = openProfile();
        profile.findViewById(R.id.p_privacy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.p_done).performClick();
        // The done button must finish the profile screen.
        assertTrue(profile.isFinishing());
    }
}
