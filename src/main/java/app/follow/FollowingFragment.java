/*
 * Following tab: lists the users in allUsers in a recycler view with an empty-state view, narrows
 * them by username as text is typed, and sends follow taps to FollowingAdapterListener. Both
 * toggle tasks edit allUsers and call adapter.setUsers, so the adapter, context and profile key
 * set in onCreateView must exist before any reply arrives.
 */
package app.follow;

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

import app.model.FollowUser;
import app.util.AppPreferences;

import com.melbera.zigzag.Others.EmptyRecyclerView;
import com.melbera.zigzag.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FollowingFragment extends Fragment {

    public View rootView;
    public Context context;
    public EmptyRecyclerView followingList;
    /**
     * Full following list, the caller's own list object when built with the two-argument
     * constructor; FollowingToggleTask removes from it and FollowersToggleTask adds to or removes
     * from it.
     */
    public ArrayList<FollowUser> allUsers = new ArrayList();
    /**
     * Current search result; replaced by a new list from search, or refilled from allUsers when
     * the text is cleared.
     */
    public ArrayList<FollowUser> filteredUsers = new ArrayList();
    public FollowAdapter adapter;
    public AppPreferences prefsManager;
    public String profileKey;
    public EditText searchEditText;

    public FollowingFragment(Activity fromActivity, ArrayList<FollowUser> userList) {
        this.context = fromActivity;
        this.allUsers = userList;
    }

    /**
     * The system needs this one to recreate a fragment, in which allUsers would start empty.
     * FollowingActivity restores none: it builds its tabs with their lists each time.
     */
    public FollowingFragment() {
    }

    @Override
    public void onAttach(Context contxt) {
        super.onAttach(contxt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_following, container, false);
        this.followingList = (EmptyRecyclerView) this.rootView.findViewById(R.id.rcvSearch);
        this.followingList.setEmptyView(this.rootView.findViewById(R.id.tvEmptyView));
        this.searchEditText = (EditText) this.rootView.findViewById(R.id.searchViewEt);
        // The context from the constructor is replaced here by the one the fragment is attached
        // to.
        this.context = getContext();
        this.prefsManager = new AppPreferences(this.context);
        // Read under Pprofilekey and passed by FollowingAdapterListener as the first key of each
        // addFollower call.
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
                // An empty entry, or one starting with a space such as " bob", resets the list to
                // every followed user rather than filtering.
                if (s.toString().isEmpty() || s.toString().startsWith(" ") || s.toString() == null) {
                    FollowingFragment.this.filteredUsers.clear();
                    FollowingFragment.this.filteredUsers.addAll(FollowingFragment.this.allUsers);
                } else {
                    FollowingFragment.this.filteredUsers.clear();
                    FollowingFragment.this.filteredUsers = FollowingFragment.this.search(s);
                }
                FollowingFragment.this.adapter.setUsers(FollowingFragment.this.filteredUsers);
            }
        });
        this.adapter = new FollowAdapter(getActivity(), this.allUsers);
        // The listener keeps this fragment so FollowingToggleTask can reach its allUsers, adapter
        // and activity.
        this.adapter.listener = new FollowingAdapterListener(this);
        this.followingList.setLayoutManager(new LinearLayoutManager(this.context));
        this.followingList.setAdapter(this.adapter);
        this.adapter.setUsers(this.allUsers);
        return this.rootView;
    }

    /**
     * Matches the lowercased keyword anywhere in each lowercased username, in allUsers' order:
     * "Bo" finds "bob" and "elbow". It locks this fragment, which is also the monitor
     * FollowersToggleTask takes on the pager's second fragment before removing from allUsers.
     */
    private synchronized ArrayList<FollowUser> search(CharSequence keyword) {
        ArrayList<FollowUser> result;
        result = new ArrayList<>();
        result.clear();
        String lowercaseKeyword = keyword.toString().toLowerCase();
        Iterator it = this.allUsers.iterator();
        while (it.hasNext()) {
            FollowUser user = (FollowUser) it.next();
            if (user.username.toLowerCase().contains(lowercaseKeyword)) {
                result.add(user);
            }
        }
        return result;
    }
}
