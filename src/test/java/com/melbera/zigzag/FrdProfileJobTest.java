/*
 * Checks the profile screen shown for another user. Each test opens the screen through `open` with
 * a profile key and reads its views, and the server-side result is checked through
 * `MyprofileJobTest` and `FollowingJobTest` helpers. The screen's state is read only after `open`
 * has waited for the user data and drained the main looper.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melbera.zigzag.Activity.FrdProfileActivity;
import com.melbera.zigzag.Activity.MainActivity;
import com.melbera.zigzag.Activity.singlePlayVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FrdProfileJobTest extends ServerTest {

    /**
     * Opens the screen for the given key. It waits until `userId` is filled, which marks the
     * profile answer as applied, then idles the main looper so the view updates posted with it
     * have run before anything is asserted.
     */
    static FrdProfileActivity open(String prokey) {
        Intent intent = new Intent().putExtra("prokey", prokey);
        FrdProfileActivity profile = Robolectric.buildActivity(FrdProfileActivity.class, intent).setup().get();
        waitFor("the profile", () -> !profile.userId.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    /**
     * Gives the drawable resource the follow button's image was created from, so the follow and
     * following states can be told apart.
     */
    static int followIcon(FrdProfileActivity profile) {
        return shadowOf(profile.followButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheUsersVideosAndFollowsAndUnfollowsThem() throws Exception {
        String other = logIn("seen-creator@example.com");
        MyprofileJobTest.addVideo(other, false, "older");
        String newest = MyprofileJobTest.addVideo(other, false, "newer");
        MyprofileJobTest.addVideo(other, true, "hidden draft");
        String me = logIn("creator-visitor@example.com");
        // `followingIds` is static and outlives each test, so it is emptied here to make the
        // button start in the not-followed state.
        MainActivity.followingIds.clear();

        FrdProfileActivity profile = open(other);
        assertEquals("seen-creator", profile.userName.getText().toString());
        assertEquals("0", profile.tvFollowers.getText().toString());
        // Three videos were added but one is a draft, so only two are counted and listed.
        assertEquals("2", profile.totalvideo.getText().toString());
        assertEquals(2, profile.videoList.getAdapter().getItemCount());
        assertEquals(View.GONE, profile.emptyText.getVisibility());
        assertEquals(R.drawable.iv_follow, followIcon(profile));

        profile.followButton.performClick();
        waitFor("the follow", () -> profile.tvFollowers.getText().toString().equals("1"));
        assertEquals(R.drawable.iv_following, followIcon(profile));
        // The follow must reach the server, so the visitor's own following list is read back and
        // must name exactly this creator.
        assertEquals("seen-creator", FollowingJobTest.usernames(MyprofileJobTest.myProfile(me).getJSONObject("data").getJSONArray("following_lists")));

        profile.followButton.performClick();
        waitFor("the unfollow", () -> profile.tvFollowers.getText().toString().equals("0"));
        assertEquals(R.drawable.iv_follow, followIcon(profile));
        assertEquals(0, MyprofileJobTest.myProfile(me).getJSONObject("data").getJSONArray("following_lists").length());

        profile.videoList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainLayout).performClick();
        Intent player = shadowOf(profile).getNextStartedActivity();
        assertEquals(singlePlayVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(newest, ((model.VideoItem) ((java.util.ArrayList<?>) player.getSerializableExtra("ArrayList")).get(0)).id);
    }

    @Test
    public void ownProfileOrNoLoginHasNoFollowButtonAndNoVideosShowTheEmptyText() throws Exception {
        String me = logIn("self-viewer@example.com");
        FrdProfileActivity own = open(me);
        assertEquals(View.GONE, own.followButton.getVisibility());
        assertEquals(View.VISIBLE, own.emptyText.getVisibility());

        String other = logIn("lonely-creator@example.com");
        // Clearing the stored profile key leaves the app with no logged-in user, and the follow
        // button must then stay hidden even on someone else's profile.
        new app.util.AppPreferences(own).putString("Pprofilekey", "");
        assertEquals(View.GONE, open(other).followButton.getVisibility());
    }
}
