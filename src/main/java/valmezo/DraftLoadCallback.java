/*
 * Applies a freshly fetched profile to DraftFragment after a delete. onProfileLoaded writes
 * total_videos to the activity's counter, parses draft_videos into VideoItems on an AsyncTask
 * background thread, and back on the main thread puts them into the fragment's list in reverse
 * order, refreshes the adapter and empty text, and clears selection state. A load failure, a JSON
 * error and a finished reload all dismiss the progress dialog opened by
 * DraftDeleteResponseListener, show done and hide deleteDraftIcon.
 */
package valmezo;

import android.os.AsyncTask;
import android.view.View;

import app.social.SocialApi;
import app.util.AppHelper;

import com.melbera.zigzag.Activity.MyprofileActivity;

import model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraftLoadCallback implements SocialApi.ResultCallback {
    public final DraftFragment fragment;

    public DraftLoadCallback(DraftFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Restores the done button and hides the draft delete icon. The list and selection are left as
     * they were.
     */
    @Override
    public void onFailure() {
        AppHelper.dismissProgressDialog();
        ((MyprofileActivity) fragment.activity).done.setVisibility(View.VISIBLE);
        ((MyprofileActivity) fragment.activity).deleteDraftIcon.setVisibility(View.GONE);
    }

    @Override
    public void onProfileLoaded(String userKey, String response) {
        try {
            JSONObject reply = new JSONObject(response);


            // If total_videos or draft_videos is missing, the JSONException catch below runs and
            // the list and selection stay as they were.
            int totalVideos = reply.getInt("total_videos");
            ((MyprofileActivity) fragment.activity).totalvideo.setText(String.valueOf(totalVideos));

            // Retrieving the draft_videos array from the response
            JSONArray videoArray = reply.getJSONArray("draft_videos");

            // Creating the new video list
            new AsyncTask<Void, Void, Void>() {
                // Filled off the main thread; the adapter's shared list takes it in onPostExecute.
                final ArrayList<VideoItem> loaded = new ArrayList<>();

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loaded.clear();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    // Each entry is parsed on its own; getString throws on a missing key, so such
                    // an entry is dropped and the rest still load, e.g. 5 entries with one lacking
                    // audio_name give 4 items.
                    for (int i = 0; i < videoArray.length(); i++) {
                        try {
                            JSONObject jsonObject = videoArray.getJSONObject(i);

                            VideoItem videoItem = new VideoItem();
                            videoItem.id = jsonObject.getString("id");
                            videoItem.audioId = jsonObject.getString("audio_id");
                            videoItem.audioName = jsonObject.getString("audio_name");
                            videoItem.frdProfileUri = jsonObject.getString("frdprofileuri");
                            String isDraftA = jsonObject.getString("isdraft");
                            Boolean isDraft = false;
                            if (isDraftA.equals("true")) isDraft = true;


                            videoItem.likes = String.valueOf(jsonObject.getString("likes"));

                            videoItem.profileKey = jsonObject.getString("profileKey");
                            videoItem.description = jsonObject.getString("strDescription");
                            videoItem.videoUrl = jsonObject.getString("videoUrl");
                            // Unlike the post list, parentId is read with getString, so a draft
                            // without it is dropped.
                            videoItem.parentVideo = jsonObject.getString("parentId");


                            loaded.add(videoItem);
                        } catch (Exception e) {
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // Runs on the main thread, so the list the adapter reads is never changed from
                    // the background thread.
                    fragment.videos.clear();
                    // Reversed after filling, so server order [A, B, C] is shown as [C, B, A].
                    fragment.videos.addAll(loaded);
                    // Reverse the order of the list
                    Collections.reverse(fragment.videos);

                    AppHelper.dismissProgressDialog();

                    // Notify adapter and set UI state
                    fragment.adapter.notifyDataSetChanged();
                    // Visible only when the reloaded list is empty; the grid's own visibility is
                    // not changed here.
                    fragment.emptyText.setVisibility(fragment.videos.isEmpty() ? View.VISIBLE : View.GONE);

                    // Reset selection state
                    ((MyprofileActivity) fragment.context).setDraftControlsVisibility("gone");

                    fragment.selectionMode = false;
                    // Drops ids of the videos just deleted so none stay selected.
                    fragment.selectedIds.clear();

                    // Notify the adapter with the cleared selectedIds list
                    fragment.adapter.setSelectedIds(fragment.selectedIds);

                    ((MyprofileActivity) fragment.activity).done.setVisibility(View.VISIBLE);
                    ((MyprofileActivity) fragment.activity).deleteDraftIcon.setVisibility(View.GONE);
                }
            }.execute();
        } catch (JSONException e) {

            // Reached when the reply is not JSON or lacks either key.
            AppHelper.dismissProgressDialog();
            ((MyprofileActivity) fragment.activity).done.setVisibility(View.VISIBLE);
            ((MyprofileActivity) fragment.activity).deleteDraftIcon.setVisibility(View.GONE);
        }
    }
}
