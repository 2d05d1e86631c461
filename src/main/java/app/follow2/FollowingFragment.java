/*
 * Shows the accounts the signed-in user follows in a RecyclerView, with a search box that narrows
 * rows by username on each keystroke. A FollowingToggleListener is attached to the adapter so that
 * follow buttons reach the server. onCreateView has to run before any toggle, because it sets
 * profileKey, context and the adapter that the listener and FollowingUpdateTask read back from
 * this fragment.
 */
package app.follow2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melbera.zigzag.Others.EmptyRecyclerView;
import com.melbera.zigzag.R;

import app.model.FollowUser;
import app.util.AppPreferences;

import java.util.ArrayList;

public class FollowingFragment extends Fragment {

    public Context context;
    public FollowAdapter adapter;

    /**
     * Holds the current search result. Non-blank queries replace it with a new list instead of
     * editing it.
     */
    public ArrayList<FollowUser> filteredUsers = new ArrayList<FollowUser>();

    /**
     * The source list for searching. Filtering reads it but never changes it, and
     * FollowingUpdateTask shows it again after each toggle.
     */
    public ArrayList<FollowUser> users = new ArrayList<FollowUser>();
    public EditText searchEditText;
    public View rootView;
    public AppPreferences prefs;
    public String                 profileKey;

    public EmptyRecyclerView recyclerView;

    /**
     * The adapter built here is replaced in onCreateView by one that carries the toggle listener.
     */
    public FollowingFragment(Activity mainActivity, ArrayList<FollowUser> users) {
        this.context = mainActivity;
        this.users = users;
        this.adapter = new FollowAdapter(getActivity(),this.users);


    }

    /**
     * The system recreates the fragment through this one, for example after a rotation; users then
     * starts empty.
     */
    public FollowingFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.fragment_following, container, false);
        // Initialize recyclerview

        recyclerView = rootView.findViewById(R.id.rcvSearch);
        View mEmptyView = rootView.findViewById(R.id.tvEmptyView);
        recyclerView.setEmptyView(mEmptyView);

        searchEditText = rootView.findViewById(R.id.searchViewEt);


        // Taken again from the host the fragment is attached to, since the no-argument constructor
        // sets no context.
        context = getContext();

        prefs = new AppPreferences(context);
        // This key is sent with each follow toggle by FollowingToggleListener.
        profileKey = prefs.getString("Pprofilekey");

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Blank text, or text that begins with a space, restores the full list; for
                // example, " bo" shows everyone.
                if (s.toString().isEmpty() || s.toString().startsWith(" ") || s.toString() == null) {
                    filteredUsers.clear();
                    filteredUsers.addAll(users);
                } else {
                    filteredUsers.clear();
                    synchronized(FollowingFragment.this) {
                    ArrayList<FollowUser> filteredList = new ArrayList<>();
                    filteredList.clear();
                    for (FollowUser row : users) {

                        // case-insensitive username match
                        if (row.username.toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    // A new list object replaces the previous result on each query.
                    filteredUsers = filteredList;
                    }
                }
                // Every keystroke pushes the current result into the adapter, whether it is
                // filtered or full.
                adapter.setUsers(filteredUsers);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The watcher reads this field when it fires, so it uses this adapter rather than the
        // constructor's.
        adapter = new FollowAdapter(context, new FollowingToggleListener(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Starts with the full list; searches then swap in filtered lists.
        adapter.setUsers(users);

        return rootView;
    }


}
