/*
 * Followers tab: shows users in a recycler view with an empty-state view, narrows them by username
 * as text is typed, and routes follow taps to FollowersAdapterListener. allUsers is the full list
 * given at construction and filteredUsers the current search result, and the adapter is handed one
 * or the other. The view, preferences, adapter and profile key are set up in onCreateView, so the
 * listener and FollowersToggleTask, which read this fragment's adapter, context and profileKey,
 * rely on that having run first.
 */
package app.follow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.FollowUser;
import app.util.AppPreferences;

import com.melbera.zigzag.Others.EmptyRecyclerView;
import com.melbera.zigzag.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FollowersFragment extends Fragment {
    public FollowAdapter adapter;
    public Context context;
    public EmptyRecyclerView followersList;
    public String profileKey;
    public EditText searchEditText;
    /**
     * Full follower list, assigned from the caller without copying, so later changes to the
     * caller's list show up here; every search and every cleared search starts from it.
     */
    public ArrayList<FollowUser> allUsers = new ArrayList();
    /**
     * Current search result; a non-empty search replaces it with a fresh list from search, and an
     * empty one refills it from allUsers.
     */
    public ArrayList<FollowUser> filteredUsers = new ArrayList();
    public String logTag = "FragmentFollowers";
    public AppPreferences prefsManager;

    public FollowersFragment(Activity fromActivity, ArrayList<FollowUser> userList) {
        // This context is replaced by getContext() in onCreateView.
        this.context = fromActivity;
        this.allUsers = userList;
    }

    /**
     * The system needs this one to recreate a fragment, in which allUsers would start empty.
     * FollowingActivity restores none: it builds its tabs with their lists each time.
     */
    public FollowersFragment() {
    }

    @Override
    public void onAttach(Context contxt) {
        super.onAttach(contxt);
        Log.e(this.logTag, "onAttach: ");
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_followers, container, false);
        this.followersList = (EmptyRecyclerView) rootView.findViewById(R.id.rcvFollowers);
        this.followersList.setEmptyView(rootView.findViewById(R.id.tvEmptyView));
        this.searchEditText = (EditText) rootView.findViewById(R.id.searchViewEt);
        this.context = getContext();
        this.prefsManager = new AppPreferences(this.context);
        // Profile key read from preferences under Pprofilekey; FollowersAdapterListener passes it
        // as the first key of every addFollower call.
        this.profileKey = this.prefsManager.getString("Pprofilekey");
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, or text that begins with a space such as " ann", shows the whole
                // list instead of searching.
                if (s.toString().isEmpty() || s.toString().startsWith(" ") || s.toString() == null) {
                    FollowersFragment.this.filteredUsers.clear();
                    FollowersFragment.this.filteredUsers.addAll(FollowersFragment.this.allUsers);
                } else {
                    FollowersFragment.this.filteredUsers.clear();
                    // search returns a new list, which becomes the list the adapter is handed
                    // next.
                    FollowersFragment.this.filteredUsers = FollowersFragment.this.search(s);
                }
                FollowersFragment.this.adapter.setUsers(FollowersFragment.this.filteredUsers);
            }
        });
        this.adapter = new FollowAdapter(getActivity(), this.allUsers);
        // The listener gets this fragment so the later toggle task can reach its adapter, context
        // and activity.
        this.adapter.listener = new FollowersAdapterListener(this);
        this.followersList.setHasFixedSize(true);
        this.followersList.setLayoutManager(new LinearLayoutManager(this.context));
        this.followersList.setAdapter(this.adapter);
        this.adapter.setUsers(this.allUsers);
        return rootView;
    }

    /**
     * Case-insensitive substring match on username, keeping allUsers' order: "ANN" matches
     * "joanna" and "Annie". An empty keyword would match everyone, but onTextChanged never passes
     * one. It locks this fragment, the monitor FollowingToggleTask takes on the pager's first
     * fragment.
     */
    private synchronized ArrayList<FollowUser> search(CharSequence keyword) {
        ArrayList<FollowUser> list;
        list = new ArrayList();
        list.clear();
        String lowerCaseKeyword = keyword.toString().toLowerCase();
        Iterator it = this.allUsers.iterator();
        while (it.hasNext()) {
            FollowUser user = (FollowUser) it.next();
            if (user.username.toLowerCase().contains(lowerCaseKeyword)) {
                list.add(user);
            }
        }
        return list;
    }
}
