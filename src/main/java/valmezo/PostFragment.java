/*
 * Lists the profile's posted videos in a three-column grid with multi-select delete. A long press
 * enters selection mode, shows the post controls and attaches a handler to deletePostIcon that
 * sends the chosen ids to delete-videos. While selection mode lasts, taps toggle items via
 * toggleSelection. PostDeleteResponseListener and PostLoadCallback take the reply, fetch the
 * profile again and refill videos and selectedIds in place through this class's public fields.
 * Becoming visible again resets the selection and rebuilds the view.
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

import app.adapters.FavoriteAdapter;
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

public class PostFragment extends Fragment {
    /**
     * Assigned only in the two-argument constructor; needed for the request queue and by the
     * listener classes.
     */
    public Activity activity;
    /**
     * Made in the constructor and made again in onCreateView when videos is not empty, each time
     * over the same list; selection updates go through setSelectedIds.
     */
    public FavoriteAdapter adapter;
    /**
     * Set from getContext() when the view is created; it is cast to MyprofileActivity, so that
     * activity must host this fragment.
     */
    public Context context;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public AppPreferences sessionManager;
    public Vibrator vibrator;
    /**
     * PostLoadCallback refills this exact object with clear and addAll, keeping it the list the
     * adapter was built on.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();

    public boolean selectionMode = false;
    /**
     * An id is added only when absent, so there are no repeats; ids are sent in the order they
     * were first selected.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Vibration length in milliseconds for each toggle.
     */
    public long vibrateDuration = 300;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_post, container, false);
        recyclerView = v.findViewById(R.id.postvideo);
        emptyText = v.findViewById(R.id.pemptyTxtv);

        context = getContext();


        // Depends on context being set just above.
        sessionManager = new AppPreferences(context);


        sessionManager.getString("Pprofilekey");
        // An empty list hides the grid without giving it a layout manager or adapter in this pass,
        // and shows the empty text.
        if (videos.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new FavoriteAdapter(getActivity(), videos);

            recyclerView.setHasFixedSize(true);
            // Three columns; for example 5 posts fill rows of 3 and 2.
            GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(glm);
            recyclerView.setAdapter(adapter);

        }

        RecyclerItemClickListener listener = new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            // Click event for single item
            public void onItemClick(View view, int position) {
                // Outside selection mode the tap goes on to the tile, which opens the player.
                if (selectionMode) {
                    // While selecting, a tap toggles the item instead of opening it.
                    toggleSelection(PostFragment.this, view, position);
                } else {
                    view.findViewById(R.id.mainLayout).performClick();
                }
            }

            // Long press event for multiple selection
            @Override
            public void onLongItemClick(View view, int position) {
                // Handle long press
                ((MyprofileActivity) context).deletePostIcon.setOnClickListener(new View.OnClickListener() {
                    // Reinstalled on deletePostIcon by every long press, replacing the earlier
                    // handler; selectedIds is read at click time, not at install time.
                    @Override
                    public void onClick(View v) {
                        // An empty selection sends nothing.
                        if (selectedIds.size() > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Builds a comma list without a trailing comma, e.g. ["7", "9", "15"]
                            // gives "7,9,15".
                            for (int i = 0; i < selectedIds.size(); i++) {
                                stringBuilder.append(selectedIds.get(i));
                                // if is not last, then add ,
                                if (i != (selectedIds.size() - 1)) {
                                    stringBuilder.append(",");
                                }
                            }

                            String videoIDs = stringBuilder.toString();

                            // PostDeleteResponseListener receives the reply and
                            // PostDeleteErrorListener any network error.
                            SimpleMultiPartRequest stringRequest = new SimpleMultiPartRequest(Request.Method.POST, AppHelper.BASE_URL + "delete-videos",
                                    new PostDeleteResponseListener(PostFragment.this),
                                    new PostDeleteErrorListener(PostFragment.this));

                            // Request parameters
                            stringRequest.addMultipartParam("video_ids", "text/plain", videoIDs);
                            // This "Pprofilekey" value is also what the response listener uses to
                            // fetch the profile again.
                            stringRequest.addMultipartParam("profileKey", "text/plain", sessionManager.getString("Pprofilekey"));

                            // A new queue per delete, made from the activity field that only the
                            // two-argument constructor assigns.
                            RequestQueue requestQueue = Volley.newRequestQueue(activity);


                            // Set the retry policy
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));

                            // The retry policy above allows one attempt with a 60 s timeout: 60000
                            // ms, 0 retries, multiplier 1.0.
                            requestQueue.add(stringRequest);
                        }

                    }
                });

                // Parameters: view represents the clicked view, position denotes the position of the long-pressed item
                if (!selectionMode) {
                    // Controls are shown only on entering selection mode; further long presses
                    // just toggle.
                    selectionMode = true;
                    // Enable selection mode and show delete button
                    ((MyprofileActivity) getContext()).setPostControlsVisibility("visible");

                }

                // Toggle selection
                toggleSelection(PostFragment.this, view, position);
            }
        });
        recyclerView.addOnItemTouchListener(listener);
        return v;


    }

    /**
     * Static and given the fragment as a parameter; it acts only while deletePostIcon is visible,
     * so otherwise nothing changes and nothing vibrates.
     */
    public static void toggleSelection(PostFragment PostFragment, View view, int position) {
        VideoItem item = PostFragment.videos.get(position);
        if (item != null) {
            if (((MyprofileActivity) PostFragment.context).deletePostIcon.getVisibility() == View.VISIBLE) {
                // Toggle selection
                if (PostFragment.selectedIds.contains(PostFragment.videos.get(position).id))
                    PostFragment.selectedIds.remove(PostFragment.videos.get(position).id);
                else
                    PostFragment.selectedIds.add(PostFragment.videos.get(position).id);


                // Vibration handling
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // API 26 and later use a one-shot VibrationEffect; earlier versions call
                    // vibrate(long) with the same duration.
                    PostFragment.vibrator.vibrate(VibrationEffect.createOneShot(PostFragment.vibrateDuration, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    PostFragment.vibrator.vibrate(PostFragment.vibrateDuration);
                }

                // Exit selection mode if no items are selected
                if (PostFragment.selectedIds.size() <= 0) {
                    ((MyprofileActivity) PostFragment.context).setPostControlsVisibility("gone");

                    // When the last id is removed, e.g. ["7"] and item 7 tapped again, the
                    // controls are hidden and selection mode ends.
                    PostFragment.selectionMode = false;
                    PostFragment.selectedIds.clear();

                    // Notify the adapter with the cleared selectedIds list
                    PostFragment.adapter.setSelectedIds(PostFragment.selectedIds);

                }

                // Notify the adapter with the updated selectedIds list
                PostFragment.adapter.setSelectedIds(PostFragment.selectedIds);
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment always starts with an empty selection.
            selectionMode = false;
            selectedIds.clear();
            adapter.setSelectedIds(PostFragment.this.selectedIds);
            FragmentManager fragmentManager = getParentFragmentManager();
            // Detach and re-attach this fragment to refresh it
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Detach tears down the view and attach builds it again, so onCreateView reruns on the
            // current list; the commit is applied asynchronously.
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();

        }
    }
    /**
     * Required for the framework to re-create the fragment; activity, adapter and vibrator stay
     * null in an instance built this way.
     */
    public PostFragment() {
    }

    public PostFragment(Activity activity, ArrayList<VideoItem> videos) {
        this.activity = activity;
        this.videos = videos;
        adapter = new FavoriteAdapter(getActivity(), this.videos);
        // Used by toggleSelection for the feedback on each toggle.
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

}
