/*
 * Shows the profile's draft videos in a three-column grid and lets the user select several and
 * delete them. A long press turns on selection mode, shows the activity's draft controls and wires
 * deleteDraftIcon to post the selected ids to the delete-videos endpoint. After that, taps toggle
 * items through toggleSelection until none stay selected. DraftDeleteResponseListener and
 * DraftLoadCallback handle the reply, fetch the profile again and refill videos and selectedIds in
 * place, so the public fields here are state shared with those classes. Showing the fragment again
 * clears the selection and rebuilds its view.
 */
package valmezo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProfileAdapter;
import app.listeners.RecyclerItemClickListener;
import app.util.AppHelper;
import app.util.AppPreferences;

import com.melbera.zigzag.Activity.MyprofileActivity;
import com.melbera.zigzag.R;

import java.util.ArrayList;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import model.VideoItem;

public class DraftFragment extends Fragment {
    /**
     * Set only by the two-argument constructor; the request queue and the listener classes depend
     * on it.
     */
    public Activity activity;
    /**
     * Created in the constructor and replaced in onCreateView when the list is not empty, both
     * times over the videos list; toggleSelection, onHiddenChanged and DraftLoadCallback push
     * selection changes to it.
     */
    public ProfileAdapter adapter;
    /**
     * Taken from getContext() in onCreateView and cast to MyprofileActivity throughout, so the
     * host must be that activity.
     */
    public Context context;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public AppPreferences sessionManager;
    public Vibrator vibrator;
    /**
     * DraftLoadCallback clears and refills this list rather than replacing it, so the object given
     * to the adapter stays the one that changes.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public boolean selectionMode = false;
    /**
     * Holds no duplicates, because toggleSelection adds an id only when it is absent; its order is
     * the order ids are sent in the delete request.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Milliseconds of vibration for each toggle.
     */
    public long vibrateDuration = 300;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_draft, container, false);
        recyclerView = v.findViewById(R.id.draftvideo);
        emptyText = v.findViewById(R.id.emptyTxtv);

        context = getContext();


        // Needs context, so it must come after the assignment above.
        sessionManager = new AppPreferences(context);


        sessionManager.getString("Pprofilekey");

        // With an empty list the grid is hidden and gets no layout manager or adapter in this
        // pass, and the empty text shows instead.
        if (videos.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new ProfileAdapter(getActivity(), videos);

            recyclerView.setHasFixedSize(true);
            // Three columns, so for example 7 drafts fill rows of 3, 3 and 1.
            GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(glm);
            recyclerView.setAdapter(adapter);

        }
        RecyclerItemClickListener listener = new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            // Click event for single item
            public void onItemClick(View view, int position) {
                // Outside selection mode the tap goes on to the tile, which opens the player.
                if (selectionMode) {
                    // In selection mode a tap toggles the item instead of opening it.
                    toggleSelection(DraftFragment.this, view, position);
                } else {
                    view.findViewById(R.id.mainLayout).performClick();
                }
            }

            // Long press event for multiple selection
            @Override
            public void onLongItemClick(View view, int position) {
                // Handle long press
                ((MyprofileActivity) context).deleteDraftIcon.setOnClickListener(new View.OnClickListener() {
                    // Each long press installs this handler afresh on deleteDraftIcon, replacing
                    // the previous one; it reads selectedIds when clicked, so it sends the
                    // selection as it stands then.
                    @Override
                    public void onClick(View v) {
                        // With nothing selected a click sends no request.
                        if (selectedIds.size() > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Joins ids with commas and no trailing comma, e.g. ["12", "40"]
                            // becomes "12,40" and ["12"] stays "12".
                            for (int i = 0; i < selectedIds.size(); i++) {
                                stringBuilder.append(selectedIds.get(i));
                                // if is not last, then add ,
                                if (i != (selectedIds.size() - 1)) {
                                    stringBuilder.append(",");
                                }
                            }

                            String videoIDs = stringBuilder.toString();

                            // Replies go to DraftDeleteResponseListener and network failures to
                            // DraftDeleteErrorListener.
                            SimpleMultiPartRequest stringRequest = new SimpleMultiPartRequest(Request.Method.POST, AppHelper.BASE_URL + "delete-videos",
                                    new DraftDeleteResponseListener(DraftFragment.this),
                                    new DraftDeleteErrorListener(DraftFragment.this));

                            // Request parameters
                            stringRequest.addMultipartParam("video_ids", "text/plain", videoIDs);
                            // Uses the same "Pprofilekey" preference that the response listener
                            // reads to fetch the profile again.
                            stringRequest.addMultipartParam("profileKey", "text/plain", sessionManager.getString("Pprofilekey"));

                            // A new queue is created for each delete, built from the activity
                            // field that only the two-argument constructor sets.
                            RequestQueue requestQueue = Volley.newRequestQueue(activity);
                            // Set the retry policy
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));

                            // The retry policy set above gives a single attempt with a 60000 ms
                            // (60 s) timeout: 0 retries and a backoff multiplier of 1.0.
                            requestQueue.add(stringRequest);
                        }

                    }
                });

                // Parameters: view represents the clicked view, position denotes the position of the long-pressed item
                if (!selectionMode) {
                    // Only the first long press shows the controls; later long presses only toggle
                    // the pressed item.
                    selectionMode = true;
                    // Enable selection mode and show delete button
                    ((MyprofileActivity) getContext()).setDraftControlsVisibility("visible");

                }

                // Toggle selection
                toggleSelection(DraftFragment.this, view, position);
            }
        });
        recyclerView.addOnItemTouchListener(listener);
        return v;


    }

    /**
     * Static and given the fragment explicitly; it changes the selection only while the activity's
     * deleteDraftIcon is visible, otherwise the gesture does nothing, including no vibration.
     */
    public static void toggleSelection(DraftFragment draftFragment, View view, int position) {

        // Retrieve the clicked item from the list using the position

        VideoItem item = draftFragment.videos.get(position);
        if (item != null) {

            if (((MyprofileActivity) draftFragment.context).deleteDraftIcon.getVisibility() == View.VISIBLE) {
                // Toggle selection

                if (draftFragment.selectedIds.contains(draftFragment.videos.get(position).id))
                    draftFragment.selectedIds.remove(draftFragment.videos.get(position).id);
                else
                    draftFragment.selectedIds.add(draftFragment.videos.get(position).id);


                // Vibration handling
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 and later take a one-shot effect; older devices use vibrate(long);
                    // both last vibrateDuration.
                    draftFragment.vibrator.vibrate(VibrationEffect.createOneShot(draftFragment.vibrateDuration, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    draftFragment.vibrator.vibrate(draftFragment.vibrateDuration);
                }

                // Exit selection mode if no items are selected
                if (draftFragment.selectedIds.size() <= 0) {
                    ((MyprofileActivity) draftFragment.context).setDraftControlsVisibility("gone");

                    // Removing the last id leaves selection mode, e.g. with ["12"] selected,
                    // tapping item 12 empties the list, hides the controls and sets this flag
                    // false.
                    draftFragment.selectionMode = false;
                    draftFragment.selectedIds.clear();

                    // Notify the adapter with the cleared selectedIds list
                    draftFragment.adapter.setSelectedIds(draftFragment.selectedIds);

                }

                // Notify the adapter with the updated selectedIds list
                draftFragment.adapter.setSelectedIds(draftFragment.selectedIds);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment becomes visible it starts with nothing selected.
            selectionMode = false;
            selectedIds.clear();
            adapter.setSelectedIds(DraftFragment.this.selectedIds);
            FragmentManager fragmentManager = getParentFragmentManager();
            // Detach and re-attach this fragment to refresh it
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Detaching destroys the view and attaching recreates it, so onCreateView runs again
            // over the current videos list; the commit runs asynchronously.
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();

        }
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; an instance
     * made this way leaves activity, adapter and vibrator null.
     */
    public DraftFragment() {
    }

    public DraftFragment(Activity activity, ArrayList<VideoItem> videos) {
        this.activity = activity;
        this.videos = videos;
        adapter = new ProfileAdapter(getActivity(), this.videos);
        // toggleSelection vibrates through this on every toggle.
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

    }

}
